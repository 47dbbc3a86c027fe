/*
 * Shows a list of My Page steps in a RecyclerView. Each row binds its widget's icon and texts, and
 * the widget's status sets the row's look and whether it reacts to taps. A tap on an enabled row
 * runs the widget's callback and then rebinds every row.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.data.MyPageWidget
import com.seldedex.ma2.custom.data.StatusMyPageStep
import com.seldedex.ma2.databinding.ItemMyPageBinding

class MyPageAdapter(private val featureList: List<MyPageWidget>, val context: Context) :
    RecyclerView.Adapter<MyPageAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemMyPageBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemMyPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.apply {
            val model = featureList[position]
            iconStep.setImageResource(model.iconResId)
            titleStep.text = model.titleStep
            titleStepNotice.text = model.titleStepNotice
            subTitle.text = model.subtitle
            if (position == featureList.size - 1) {
                iconDown.visibility = View.GONE
            }

            // A null completeImageRes keeps whatever done icon the layout or an earlier bind left
            // in place.
            model.completeImageRes?.let {
                iconDone.setImageResource(it)
            }

            // Clears any listener left by an earlier bind, since the holder may be reused for a
            // row that is not enabled.
            holder.itemView.setOnClickListener(null)
            when (model.status) {
                StatusMyPageStep.ENABLE -> {
                    layoutStep.setBackgroundResource(R.drawable.shape_enable_my_page)
                    iconDone.visibility = View.INVISIBLE
                    stepDisableCover.visibility = View.GONE
                    setOnClickItem(holder, position)
                }
                StatusMyPageStep.COMPLETE -> {
                    iconDone.visibility = View.VISIBLE
                    stepDisableCover.visibility = View.GONE
                }
                else -> {
                    iconDone.visibility = View.INVISIBLE
                    stepDisableCover.visibility = View.VISIBLE
                    stepDisableCover.setBackgroundResource(
                        if (model.isDisableDark) R.drawable.shape_disable_my_page_dark else R.drawable.shape_disable_my_page
                    )
                }
            }
        }
    }

    /**
     * The position is captured when the row is bound; notifyDataSetChanged rebinds all rows, so
     * any changes the callback makes to the widgets show up.
     */
    private fun setOnClickItem(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            featureList[position].onListener.invoke()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return featureList.size
    }

}
