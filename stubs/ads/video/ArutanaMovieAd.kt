// Stand-in for the ad SDK io.norsavex.arutana (not served): the video ad, with only the members
// that com/seldedex/ma2/custom/ad/ArutanaAdManager calls. preload() "receives" a plain placeholder
// (no video is played) when a location id is set, else it fails with NO_LOCATION_ID; show() opens
// it in a dialog placed the bottom margin above the screen's bottom; closing it tells the listener.
package io.norsavex.arutana.video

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

interface ArutanaMovieListener {
    fun arutanaMovieReceiveAd()
    fun arutanaMovieShowAd()
    fun arutanaMovieDidTapAd()
    fun arutanaMovieClose()
    fun arutanaMovieStartFull()
    fun arutanaMovieEndFull()
    fun arutanaMovieFailedToReceiveAd(code: ArutanaErrorCode)
}

class ArutanaMovieAd(private val activity: Activity) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ArutanaMovieListener? = null
    private var loaded = false
    var locationId: String? = null
        private set
    var userId: String? = null
        private set
    var bottomMargin = 0
        private set
    var testMode = false
        private set
    var dialog: Dialog? = null
        private set

    fun setLocationId(locationId: String) {
        this.locationId = locationId
    }

    fun setBottomMargin(margin: Int) {
        bottomMargin = margin
    }

    fun setEnableTestMode(enabled: Boolean) {
        testMode = enabled
    }

    fun setAdListener(listener: ArutanaMovieListener) {
        this.listener = listener
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun preload() {
        handler.post {
            if (locationId.isNullOrEmpty()) {
                listener?.arutanaMovieFailedToReceiveAd(ArutanaErrorCode.NO_LOCATION_ID)
            } else {
                loaded = true
                listener?.arutanaMovieReceiveAd()
            }
        }
    }

    /** Opens the received ad; nothing while none is received or one is open. */
    fun show() {
        if (!loaded || dialog != null || activity.isFinishing) return
        loaded = false
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0x2E, 0x5E, 0x3A))
            addView(TextView(activity).apply {
                text = "VIDEO AD"
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setOnClickListener { listener?.arutanaMovieDidTapAd() }
            })
            addView(Button(activity).apply {
                text = "Close"
                setOnClickListener { dialog?.dismiss() }
            })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            window?.attributes = window?.attributes?.apply {
                gravity = Gravity.BOTTOM
                y = (bottomMargin * activity.resources.displayMetrics.density).toInt()
            }
            setOnDismissListener {
                dialog = null
                listener?.arutanaMovieClose()
            }
            show()
        }
        listener?.arutanaMovieShowAd()
    }
}
