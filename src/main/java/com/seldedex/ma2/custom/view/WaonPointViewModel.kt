/*
 * Fetches a point barcode through the shared client held by WaonPointClientManager and exposes the
 * outcome as read-only state flows for a screen to collect. fetchBarcode resets the state to
 * LOADING. The client's callback then either fills point, barcode and a countdown and switches to
 * VALID, or stores the message and switches to ERROR. The countdown started on success writes
 * mm:ss text every half second and switches the state to EXPIRE when it ends, unless stopTimer
 * cancels it first.
 */
package com.seldedex.ma2.custom.view

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.tools.logging.Plank
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.BarcodeInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WaonPointViewModel: ViewModel() {

    /**
     * Each private mutable flow is written only inside this class, and the public asStateFlow view
     * beside it lets observers read it but not set it.
     */
    private val _point = MutableStateFlow(0L)
    val point: StateFlow<Long> = _point.asStateFlow()
    /**
     * Holds the remaining time as mm:ss text and stays empty until the first tick after a
     * successful fetch.
     */
    private val _timerCount = MutableStateFlow("")
    val timerCount: StateFlow<String> = _timerCount.asStateFlow()
    private val _barcodeValue = MutableStateFlow("")
    val barcodeValue: StateFlow<String> = _barcodeValue.asStateFlow()
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()
    /**
     * Starts as LOADING, so a collector sees loading even before fetchBarcode has been called.
     */
    private val _waonPointState = MutableStateFlow(WaonPointState.LOADING)
    val waonPointState: StateFlow<WaonPointState> = _waonPointState.asStateFlow()

    /**
     * Set by startTimer once a barcode arrives and null until then, in which case stopTimer does
     * nothing.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * LOADING while a request is pending, VALID once a barcode is shown, EXPIRE after its
     * countdown ends, and ERROR after any failure callback.
     */
    enum class WaonPointState {
        LOADING,
        VALID,
        EXPIRE,
        ERROR,
    }

    fun fetchBarcode() {

        // Reset before the request so an earlier ERROR or EXPIRE state and its message do not
        // linger while the new fetch runs.
        _waonPointState.value = WaonPointState.LOADING
        _errorMessage.value = ""

        Plank.d("[fetchBarcode] fetchBarcode:" + WaonPointClientManager.waonPointClient)

        // If the client has not been set, the safe call skips the request entirely and the state
        // stays LOADING with no callback.
        WaonPointClientManager.waonPointClient?.fetchBarcode(object:WebApiRequestCallback<BarcodeInfo> {
            override fun onSuccess(response: BarcodeInfo) {
                Plank.d("[fetchBarcode] onSuccess barcode:" + response.value + ", totalPoint:" + response.totalPoint + ", timeToLive:" + response.timeToLive)
                _point.value = response.totalPoint
                _barcodeValue.value = response.value
                // The countdown is started before VALID is published, so the timer text begins
                // updating as the barcode is shown.
                startTimer(response.timeToLive)
                _waonPointState.value = WaonPointState.VALID
            }

            override fun onFailure(message: String) {
                Plank.e("[fetchBarcode] onFailure: $message")
                // Every failure callback below follows the same steps: log, store the message and
                // the ERROR state, then run the callback's default handling.
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onFailure(message)
            }

            override fun onAppValidationFailure(message: String) {
                Plank.e("[fetchBarcode] onAppValidationFailure: $message")
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onAppValidationFailure(message)
            }

            override fun onConnectionFailure(message: String) {
                Plank.e("[fetchBarcode] onConnectionFailure: $message")
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onConnectionFailure(message)
            }

            override fun onMemberStatusValidationFailure(message: String) {
                Plank.e("[fetchBarcode] onMemberStatusValidationFailure: $message")
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onMemberStatusValidationFailure(message)
            }

            override fun onMemberAuthenticationFailure(message: String) {
                Plank.e("[fetchBarcode] onMemberAuthenticationFailure: $message")
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onMemberAuthenticationFailure(message)
            }

            override fun onTokenValidationFailure(message: String) {
                Plank.e("[fetchBarcode] onTokenValidationFailure: $message")
                fetchBarcodeOnFailure(this@WaonPointViewModel, message)
                super.onTokenValidationFailure(message)
            }
        })
    }

    /**
     * Always called with this view model as model, and sets both values an error screen needs, the
     * text first and then ERROR.
     */
    private fun fetchBarcodeOnFailure(model: WaonPointViewModel, message: String) {
        model._errorMessage.value = message
        model._waonPointState.value = WaonPointState.ERROR
    }

    /**
     * timeToValue is used as milliseconds, and the countdown runs 1000 ms longer than it with a
     * tick every 500 ms, so a timeToLive of 60000 counts down from 61000.
     */
    private fun startTimer(timeToValue:Long) {
        viewModelScope.launch {
            countDownTimer = object : CountDownTimer(timeToValue + 1000!!, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    // The %tM and %tS conversions read the remaining milliseconds as a time value
                    // and print its minutes and seconds, so 125000 becomes 02:05.
                    val time = String.format("%1\$tM:%1\$tS", millisUntilFinished)
                    Plank.d("[startTimer] onTick: $time")
                    _timerCount.value = time
                }

                override fun onFinish() {
                    Plank.d("[startTimer] onFinish")
                    // Reached only when the countdown runs out, not after stopTimer cancels it.
                    _waonPointState.value = WaonPointState.EXPIRE
                }
            }.start()
        }
    }

    /**
     * 残り時間表示のタイマーを停止します.
     */
    fun stopTimer() {
        // After cancelling, no further onTick or onFinish calls arrive, so the state and the last
        // shown time keep their current values.
        countDownTimer?.cancel()
    }
}
