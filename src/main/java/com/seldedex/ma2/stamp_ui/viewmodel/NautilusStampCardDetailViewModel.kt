/*
 * Holds the stamp card detail state and runs its three server calls off the main thread. Each
 * public method goes through request, which publishes RUNNING right away, runs the work on the
 * shared executor, and then posts SUCCEEDED or FAILED tagged with the request type's code. The
 * work itself posts the card, check-in prize and exchanged-prize LiveData. fetchStampCard must run
 * first, because checkIn uses the card ID it stores and does nothing before then.
 */
package com.seldedex.ma2.stamp_ui.viewmodel

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus

/** 前回のチェックインから間がなくチェックインできない. */
class NautilusStampCardCheckInIntervalFailedException(cause: Throwable? = null) : Exception(cause)

/** スタンプカードが無い（終了した）. */
class NautilusStampCardDetailDataEmptyException(cause: Throwable? = null) : Exception(cause)

/** スタンプカード詳細: カードの取得、チェックイン、交換済みの景品. */
class NautilusStampCardDetailViewModel : ViewModel() {

    private val _stampCard = MutableLiveData<StampCard?>()
    val stampCard: LiveData<StampCard?> = _stampCard

    private val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> = _requestResult

    /** チェックインでカードが満了したかと、獲得した景品. */
    private val _checkInPrizeInfo = MutableLiveData<Pair<Boolean, List<StampPrizeExchangeResult>>?>()
    val checkInPrizeInfo: LiveData<Pair<Boolean, List<StampPrizeExchangeResult>>?> = _checkInPrizeInfo

    private val _exchangedPrizeInfo = MutableLiveData<Result<StampPrizeExchangeResult?>>()
    val exchangedPrizeInfo: LiveData<Result<StampPrizeExchangeResult?>> = _exchangedPrizeInfo

    /**
     * Set by fetchStampCard and read by checkIn.
     */
    private var stampCardId: Int? = null

    fun fetchStampCard(stampCardId: Int) {
        this.stampCardId = stampCardId
        request(NautilusStampCardRequestType.GET_STAMP_CARD_LIST) {
            val card = try {
                NautilusStamp.getStampCard(stampCardId)
            } catch (e: NautilusApiException) {
                // A 404 means the card no longer exists and is reported as its own exception type;
                // other API errors pass through unchanged.
                throw if (e.statusCode == 404) NautilusStampCardDetailDataEmptyException(e) else e
            }
            // The card (and its check-in button) shows once both lookups are done.
            _exchangedPrizeInfo.postValue(runCatching { NautilusStamp.getExchangedPrize(stampCardId) })
            _stampCard.postValue(card)
        }
    }

    fun checkIn(codeText: String, location: Location?) {
        // With no fetched card ID the call returns at once, without publishing any request state.
        val id = stampCardId ?: return
        request(NautilusStampCardRequestType.CHECK_IN) {
            val result = try {
                NautilusStamp.checkIn(id, codeText, location)
            } catch (e: NautilusApiException) {
                // The server's interval error code becomes its own exception type so the screen
                // can tell it apart from other failures.
                throw if (e.code == "check_in_interval") NautilusStampCardCheckInIntervalFailedException(e) else e
            }
            _stampCard.postValue(result.stampCard)
            // first is whether the card was completed, and second is the prizes won.
            _checkInPrizeInfo.postValue(result.completed to result.prizes)
        }
    }

    fun getExchangedPrize(stampCardId: Int) {
        request(NautilusStampCardRequestType.GET_EXCHANGED_PRIZE) {
            _exchangedPrizeInfo.postValue(runCatching { NautilusStamp.getExchangedPrize(stampCardId) })
        }
    }

    private fun request(type: NautilusStampCardRequestType, block: () -> Unit) {
        // Uses value, so request must be called on the main thread. The later update uses
        // postValue because it runs on the executor.
        _requestResult.value = RequestResult(type.typeValue, ResultStatus.RUNNING)
        NautilusApp.executor.execute {
            // Any exception thrown by block, including the converted ones above, becomes FAILED
            // with the throwable attached.
            val result = runCatching(block)
            _requestResult.postValue(
                result.fold(
                    { RequestResult(type.typeValue, ResultStatus.SUCCEEDED) },
                    { RequestResult(type.typeValue, ResultStatus.FAILED, it) }
                )
            )
        }
    }
}
