/*
 * Wraps a Glide RequestManager bound to a fragment or a context, so loads follow that owner's
 * lifecycle. Each method builds one request: into an ImageView, optionally with options and a
 * listener, or as a bitmap handed to a Callback.
 */
package li.yapp.sdk.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.util.YLImageUtil

/** The part's image loading, on Glide. */
class YLGlideSupport private constructor(private val requestManager: RequestManager) {

    /** Called with the loaded bitmap (null when it failed). */
    interface Callback {
        fun onLoad(bitmap: Bitmap?)
    }

    fun load(url: String, imageView: ImageView) {
        requestManager.load(url).into(imageView)
    }

    /**
     * Options are applied first and the listener after them; a null listener adds none.
     */
    fun load(url: String, imageView: ImageView, listener: RequestListener<Drawable>?, options: RequestOptions, crossFade: Boolean) {
        requestManager.load(url).apply(options).listener(listener).into(imageView)
    }

    fun load(url: String, callback: Callback) {
        // A CustomTarget built with no size loads the bitmap at its original size.
        requestManager.asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onLoad(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoad(null)
            // Nothing is held here, so clearing needs no work.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Scales the whole image to fit inside the view, keeping its aspect ratio.
     */
    fun fitCenter(url: String, imageView: ImageView) {
        requestManager.load(url).apply(RequestOptions().fitCenter()).into(imageView)
    }

    /** With a known size the view is sized before the image arrives. */
    fun fitCenter(url: String, imageView: ImageView, size: YLImageUtil.Size?, crossFade: Boolean) {
        var options = RequestOptions().fitCenter()
        // Both sides must be positive. A size of 600x400 makes Glide decode to fit within that
        // box; a zero or missing side leaves Glide to size the image by the view.
        if (size != null && size.width > 0 && size.height > 0) options = options.override(size.width, size.height)
        requestManager.load(url).apply(options).into(imageView)
    }

    /** Square crop when crop is on, else the whole image fitted in the square. */
    fun loadChoosedRectangleSquare(url: String, imageView: ImageView, size: YLImageUtil.Size?, crossFade: Boolean, crop: Boolean) {
        // centerCrop fills the view and cuts off the overflow; fitCenter shows all of the image.
        val options = if (crop) RequestOptions().centerCrop() else RequestOptions().fitCenter()
        requestManager.load(url).apply(options).into(imageView)
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = YLGlideSupport(Glide.with(fragment))

        @JvmStatic
        fun with(context: Context) = YLGlideSupport(Glide.with(context))
    }
}
