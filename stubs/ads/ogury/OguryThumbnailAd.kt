// Stand-in for the thumbnail ad SDK com.ogury (not served): the thumbnail ad and its listener (see
// Ogury.kt).
package com.ogury.ed

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ogury.core.OguryError
import com.ogury.sdk.Ogury

interface OguryThumbnailAdListener {
    fun onAdLoaded()
    fun onAdDisplayed()
    fun onAdClicked()
    fun onAdClosed()
    fun onAdError(p0: OguryError?)
}

class OguryThumbnailAd(activity: Activity, val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OguryThumbnailAdListener? = null
    private var loaded = false
    var whiteListPackages: List<String> = emptyList()
        private set
    var view: ViewGroup? = null
        private set

    /**
     * The packages are only stored here and change nothing about where the thumbnail shows,
     * whereas in Ogury's SDK they name further packages whose activities the thumbnail may stay on
     * as the user moves between screens.
     */
    fun setWhiteListPackages(vararg packages: String) {
        whiteListPackages = packages.toList()
    }

    fun setListener(listener: OguryThumbnailAdListener) {
        this.listener = listener
    }

    fun load() {
        handler.post {
            when {
                Ogury.configuration?.assetKey.isNullOrEmpty() -> listener?.onAdError(OguryError("the SDK is not started"))
                adUnitId.isEmpty() -> listener?.onAdError(OguryError("no ad unit id"))
                else -> {
                    loaded = true
                    listener?.onAdLoaded()
                }
            }
        }
    }

    /**
     * Shows the loaded ad in a corner of [activity]'s content (the listener hears of it once it is
     * drawn); nothing while none is loaded or one is shown.
     */
    fun show(activity: Activity) {
        if (!loaded || view != null) return
        loaded = false
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val thumbnail = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(0x5E, 0x2E, 0x6E))
            addView(TextView(activity).apply {
                text = "AD"
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setOnClickListener { listener?.onAdClicked() }
            })
            addView(Button(activity).apply {
                text = "Close"
                setOnClickListener {
                    content.removeView(view)
                    view = null
                    listener?.onAdClosed()
                }
            })
        }
        content.addView(thumbnail, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        view = thumbnail
        handler.post { listener?.onAdDisplayed() }
    }
}
