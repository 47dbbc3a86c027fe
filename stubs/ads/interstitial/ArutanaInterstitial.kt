// Stand-in for the ad SDK io.norsavex.arutana (not served): the full-screen interstitial, with only
// the members that com/seldedex/ma2/custom/ad/ArutanaAdManager calls. preload() "receives" a plain
// placeholder ad when a location id is set (else it fails with NO_LOCATION_ID); show() opens it in a
// dialog with a close button; closing the dialog tells the listener.
package io.norsavex.arutana.interstitial

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.norsavex.arutana.ArutanaErrorCode

interface ArutanaInterstitialListener {
    fun arutanaInterstitialReceiveAd(ad: ArutanaInterstitial?)
    fun arutanaInterstitialShowAd(ad: ArutanaInterstitial?)
    fun arutanaInterstitialDidTapAd(ad: ArutanaInterstitial?)
    fun arutanaInterstitialClose(ad: ArutanaInterstitial?)
    fun arutanaInterstitialFailedToReceiveAd(ad: ArutanaInterstitial?, code: ArutanaErrorCode)
}

class ArutanaInterstitial(private val activity: Activity) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ArutanaInterstitialListener? = null
    private var loaded = false
    private var paused = false
    var locationId: String? = null
        private set
    var userId: String? = null
        private set
    var testMode = false
        private set
    var dialog: Dialog? = null
        private set

    fun setLocationId(locationId: String) {
        this.locationId = locationId
    }

    fun setEnableTestMode(enabled: Boolean) {
        testMode = enabled
    }

    fun setAdListener(listener: ArutanaInterstitialListener) {
        this.listener = listener
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun preload() {
        handler.post {
            if (locationId.isNullOrEmpty()) {
                listener?.arutanaInterstitialFailedToReceiveAd(this, ArutanaErrorCode.NO_LOCATION_ID)
            } else {
                loaded = true
                listener?.arutanaInterstitialReceiveAd(this)
            }
        }
    }

    /** Opens the received ad; nothing while none is received, the screen is paused or one is open. */
    fun show() {
        if (!loaded || paused || dialog != null || activity.isFinishing) return
        loaded = false
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F))
            addView(TextView(activity).apply {
                text = "AD"
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setOnClickListener { listener?.arutanaInterstitialDidTapAd(this@ArutanaInterstitial) }
            })
            addView(Button(activity).apply {
                text = "Close"
                setOnClickListener { dismiss() }
            })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            setOnDismissListener {
                dialog = null
                listener?.arutanaInterstitialClose(this@ArutanaInterstitial)
            }
            show()
        }
        listener?.arutanaInterstitialShowAd(this)
    }

    fun onResume() {
        paused = false
    }

    fun onPause() {
        paused = true
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
