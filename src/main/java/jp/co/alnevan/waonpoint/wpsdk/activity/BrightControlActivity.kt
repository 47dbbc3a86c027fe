/*
 * Raises the activity window to full brightness for a while and then puts the earlier value back.
 * brightControl records the current brightness, posts the switch to 1.0 onto mHandler, and starts
 * a countdown whose finish restores the recorded value. onPause, onStop and onDestroy also restore
 * it. The record in mDefaultWindowBrightness is null whenever no boost is pending.
 */
package jp.co.alnevan.waonpoint.wpsdk.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity

/**
 * Brightness Control Activity.
 */
open class BrightControlActivity : FragmentActivity() {

    private var mDefaultWindowBrightness: Float? = null

    private var mCountDownTimer: CountDownTimer? = null

    internal lateinit var mHandler: Handler

    override fun onPause() {
        setDefaultBrightness()
        super.onPause()
    }

    override fun onDestroy() {
        setDefaultBrightness()
        super.onDestroy()
    }

    override fun onStop() {
        setDefaultBrightness()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // mHandler is bound to the main looper, so posted brightness changes run on the UI thread.
        mHandler = Handler(Looper.getMainLooper())
        super.onCreate(savedInstanceState)
    }

    /**
     * A value already recorded is kept, so a second call during a boost does not save 1.0 as the
     * brightness to return to.
     */
    fun brightControl(durationMilliSec: Long) {
        // 画面の輝度を最大にする
        mDefaultWindowBrightness = mDefaultWindowBrightness ?: getDefaultWindowScreenBrightness()
        post {
            setWindowScreenBrightness(1.0f)
        }

        startBrightnessTimer(durationMilliSec)
    }

    open fun post(runnable: () -> Unit) {
        mHandler.post { runnable() }
    }

    private fun getDefaultWindowScreenBrightness(): Float {
        val layoutParams = window.attributes
        return layoutParams.screenBrightness
    }

    private fun setWindowScreenBrightness(screenBrightness: Float) {
        val layoutParams = window.attributes
        layoutParams.screenBrightness = screenBrightness
        window.attributes = layoutParams
    }

    private fun startBrightnessTimer(durationMilliSec: Long) {
        //画面の輝度を戻す 指定時間が経ったら自動的に戻すように処理する
        mCountDownTimer = object : CountDownTimer(durationMilliSec, 1000) {
            override fun onTick(l: Long) {
            }

            override fun onFinish() {
                mHandler.post {
                    setDefaultBrightness()
                }
            }
        }.start()
    }

    internal fun setDefaultBrightness() {
        mDefaultWindowBrightness?.let {
            setWindowScreenBrightness(it)
        }
        // Clearing the record makes later restore calls do nothing, so the several lifecycle
        // callbacks and the timer can all call this safely in any order.
        mDefaultWindowBrightness = null
    }
}
