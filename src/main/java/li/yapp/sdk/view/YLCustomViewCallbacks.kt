/*
 * Callbacks that YLGlideSupport.load hands a loaded bitmap to, each placing it on a view: a tab
 * icon, a button's start icon, or a list image under a colour. The first two ignore a failed load
 * (a null bitmap), leaving the view as it was; the overlay callback passes null on to
 * YLCustomView.
 */
package li.yapp.sdk.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.ImageView
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.support.YLGlideSupport

/** A loaded tab icon: tinted for the selected and unselected states. */
class TabIconColorCallback(
    private val url: String,
    private val activity: Activity,
    private val imageView: ImageView,
    private val filterType: YLContent.Filter
) : YLGlideSupport.Callback {
    override fun onLoad(bitmap: Bitmap?) {
        bitmap ?: return
        // The same bitmap is passed for both image parameters, and the filter type goes along with
        // it.
        imageView.setImageDrawable(YLCustomView.getTabIconDrawable(activity, bitmap, bitmap, filterType))
    }
}

/** A loaded button icon: tinted with the button's text colour, set at the button's start. */
class WiredButtonWithIconUrlCallback(
    private val color: Int,
    private val activity: Activity,
    private val button: Button
) : YLGlideSupport.Callback {
    override fun onLoad(bitmap: Bitmap?) {
        bitmap ?: return
        val drawable = BitmapDrawable(activity.resources, bitmap)
        // SRC_ATOP keeps the icon's transparency and paints every visible pixel in the colour.
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // Intrinsic bounds size the icon from the bitmap, which goes in the left slot.
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}

/** A loaded list icon with the colour laid over it. */
class CustomImageWithColorOverlayCallback(
    private val imageView: ImageView,
    private val color: Int
) : YLGlideSupport.Callback {
    override fun onLoad(bitmap: Bitmap?) {
        YLCustomView.customImageWithColorOverlay(imageView, bitmap, color)
    }
}
