/*
 * Shows a fixed list of tags as rows, each with the tag name and an icon loaded with Coil. Every
 * holder launches its load in one main-thread coroutine scope that the adapter owns, so a finished
 * load can set the view directly. Each holder remembers its last load job and cancels it when
 * rebound, so a recycled row never shows the icon of an earlier tag.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.shop.databinding.ViewShopDetailTagBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NautilusShopDetailTagListAdapter(private val  imageLoader : ImageLoader, private val tagList: List<ShopSearchTagForView>) : RecyclerView.Adapter<NautilusShopDetailTagListAdapter.ShopImageViewHolder>() {

    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopImageViewHolder {
        val binding = ViewShopDetailTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShopImageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return tagList.size
    }

    override fun onBindViewHolder(holder: ShopImageViewHolder, position: Int) {
        holder.bind(tagList[position])
    }

    /**
     * Declared inner so that holders can reach the adapter's imageLoader and loadImageScope.
     */
    inner class ShopImageViewHolder(private val binding: ViewShopDetailTagBinding) : RecyclerView.ViewHolder(binding.root) {

        private var loadJob: Job? = null

        /**
         * ViewHolderに受け取ったデータをバインディングします.
         */
        fun bind(tag: ShopSearchTagForView) {
            // Without this cancel, an earlier load for a different tag could finish after this
            // rebind and overwrite the new icon.
            loadJob?.cancel()
            loadJob = null
            // Clears the old icon so that it does not show while the new one loads.
            binding.imageViewTag.setImageDrawable(null)
            // A null imagePath skips loading and hides the icon at once.
            tag.imagePath?.let { imagePath ->
                loadJob = loadImageScope.launch {
                    val request = ImageRequest.Builder(binding.root.context)
                        .data(imagePath)
                        .build()
                    // execute suspends until the request ends; a result with no drawable, such as
                    // a failure with no error image set, hides the icon instead.
                    val response = imageLoader.execute(request)

                    response.drawable?.let {
                        binding.imageViewTag.setImageDrawable(it)
                        binding.imageViewTag.isVisible = true
                    } ?: kotlin.run {
                        // Invisible rather than gone, so the row keeps the icon's space and rows
                        // keep the same layout.
                        binding.imageViewTag.isInvisible = true
                    }
                }
            } ?: kotlin.run {
                binding.imageViewTag.isInvisible = true
            }

            // Set at once, whatever the outcome of the image load.
            binding.textViewTag.text = tag.tagName
        }
    }
}
