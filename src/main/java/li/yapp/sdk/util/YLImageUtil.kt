/*
 * Image helpers: reading a size encoded in an image URL, and loading a URL into a view through
 * YLGlideSupport.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import li.yapp.sdk.support.YLGlideSupport

object YLImageUtil {
    data class Size(val width: Int, val height: Int)

    /**
     * Image URLs carry their size in their file name ("photo_600x400.png") or as "width"/"height"
     * query parameters; null when neither is there.
     */
    @JvmStatic
    fun parseImageUrlToSize(context: Context?, url: String?): Size? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        val w = uri.getQueryParameter("width")?.toIntOrNull()
        val h = uri.getQueryParameter("height")?.toIntOrNull()
        /**
         * Both query values must be integers; otherwise the file name is tried.
         */
        if (w != null && h != null) return Size(w, h)
        /**
         * The last WxH run in the last path segment wins: "a_10x10_600x400.png" gives 600x400. No
         * segment or no match gives null.
         */
        val match = Regex("(\\d+)x(\\d+)").findAll(uri.lastPathSegment ?: return null).lastOrNull() ?: return null
        return Size(match.groupValues[1].toInt(), match.groupValues[2].toInt())
    }

    @JvmStatic
    fun setImageWithUri(context: Context, imageView: ImageView, url: String?) {
        // A null or empty URL leaves the view unchanged.
        if (url.isNullOrEmpty()) return
        YLGlideSupport.with(context).load(url, imageView)
    }
}
