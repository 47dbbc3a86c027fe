/*
 * Lets the album list diff first by id and then by data-class equality, so an album whose title or
 * cover changes is redrawn in place instead of being removed and added.
 */
package li.yapp.sdk.features.photo.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell

/** Rows are the same album when their ids match, unchanged when all they show matches. */
internal object CellDiffCallback : DiffUtil.ItemCallback<YLPhotoCell>() {
    override fun areItemsTheSame(oldItem: YLPhotoCell, newItem: YLPhotoCell) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: YLPhotoCell, newItem: YLPhotoCell) = oldItem == newItem
}
