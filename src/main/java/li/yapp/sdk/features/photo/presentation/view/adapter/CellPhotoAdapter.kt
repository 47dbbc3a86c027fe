/*
 * Shows photo cells in a RecyclerView, each row with a title and an image loaded through
 * YLGlideSupport. onCreateViewHolder inflates a binding and passes the activity and click callback
 * to the holder, ListAdapter compares submitted lists with CellDiffCallback, and onBindViewHolder
 * hands the item at a position to ViewHolder.bind.
 */
package li.yapp.sdk.features.photo.presentation.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.databinding.CellPhotoListBinding
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView

internal class CellPhotoAdapter(
    private val activity: Activity,
    private val onClick: (YLPhotoCell) -> Unit
) : ListAdapter<YLPhotoCell, CellPhotoAdapter.ViewHolder>(CellDiffCallback) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellPhotoListBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            ),
            activity = activity,
            onClick = onClick
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    class ViewHolder(
        val binding: CellPhotoListBinding,
        val activity: Activity,
        val onClick: (YLPhotoCell) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Styling runs once per holder when it is created, not on every bind, because the root and
         * text views stay the same while the holder is recycled.
         */
        init {
            YLCustomView.customListViewCell(activity, binding.root)
            YLCustomView.customListViewCellText(activity, binding.text)
        }

        fun bind(photoCell: YLPhotoCell) {
            binding.apply {
                // The listener is set again on every bind so that a recycled holder reports the
                // cell it now shows, not one it showed before.
                root.setOnClickListener {
                    onClick.invoke(photoCell)
                }
                text.text = photoCell.title
                YLGlideSupport.with(activity).fitCenter(photoCell.content.src, icon)
            }
        }
    }
}
