/*
 * Loads a URL into an ImageView through Picasso's shared instance, fetched lazily on first use.
 */
package hosts

import android.widget.ImageView
import com.squareup.picasso.Picasso

object ImageLoader2 {

    fun loadImage(imageView: ImageView, url: String?) {
        // A null or blank URL is replaced with a fixed non-empty string, so Picasso is always
        // given a path.
        val validUrl = url?.takeIf { it.isNotBlank() } ?: "https://it.is.impossible.to.display.an.image"
        picassoLazy.value.load(validUrl).into(imageView)
    }

    private val PicassoProvider = { Picasso.get() }
    private val picassoLazy = lazy(PicassoProvider)
}
