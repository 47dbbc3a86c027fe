// Stand-in for the ad SDK io.norsavex.arutana (not served; only its R.java is in the project),
// with only the members that com/seldedex/ma2/custom/ad/ArutanaAdManager calls. No ad service is
// asked: a slot with a location id is filled with a plain placeholder ad when it starts, one
// without fails with ArutanaErrorCode.NO_LOCATION_ID. Results reach the listener through the main
// thread's queue, as an answer from the network would.
package io.norsavex.arutana

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

enum class ArutanaErrorCode { NO_LOCATION_ID }

interface ArutanaListener {
    fun onReceiveAd()
    fun onFailedToReceiveAd(code: ArutanaErrorCode)
    fun onClickAd()
}

/** A banner slot: a view that shows the placeholder ad while started. */
class Arutana(context: Context) : TextView(context) {

    enum class AdFrameSize(val heightDp: Int) { SP(50) }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ArutanaListener? = null
    var locationId: String? = null
        private set
    var userId: String? = null
        private set
    var testMode = false
        private set
    var isStarted = false
        private set

    init {
        text = "AD"
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
        setOnClickListener { listener?.onClickAd() }
    }

    fun setLocationId(locationId: String) {
        this.locationId = locationId
    }

    fun setAdFrameSize(size: AdFrameSize) {
        height = (size.heightDp * resources.displayMetrics.density).toInt()
    }

    fun setEnableTestMode(enabled: Boolean) {
        testMode = enabled
    }

    fun setAdListener(listener: ArutanaListener) {
        this.listener = listener
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun start() {
        if (isStarted) return
        isStarted = true
        handler.post {
            if (!isStarted) return@post
            if (locationId.isNullOrEmpty()) listener?.onFailedToReceiveAd(ArutanaErrorCode.NO_LOCATION_ID)
            else listener?.onReceiveAd()
        }
    }

    fun stop() {
        isStarted = false
    }
}
