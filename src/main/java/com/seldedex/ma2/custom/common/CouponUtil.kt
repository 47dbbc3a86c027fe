/*
 * Wraps the NautilusCoupon calls in callback adapters and pulls a coupon code out of an HTML
 * message. publishCoupon passes a typed code to publishPrizeCoupon and turns its three listener
 * outcomes into the two methods of PublishCouponCallback, with the failure reason as text. The
 * four count methods forward a successful count and report 0 for either kind of failure, so a
 * caller cannot tell an empty result from an error. getCouponCode is pure string work, and the
 * class holds no instance state.
 */
package com.seldedex.ma2.custom.common

import androidx.core.text.HtmlCompat
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.tools.logging.Plank

class CouponUtil {

    // クーポン券配布
    fun publishCoupon(code: String, callback: PublishCouponCallback) {

        // The code is wrapped as a CouponPublishTriggerCouponCode trigger, and each listener
        // override below calls the callback exactly once.
        NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerCouponCode(code), object : NautilusCoupon.PublishCouponResponseListener {

            override fun onSuccess(result: List<PrizeCoupon>) {
                // A successful response that publishes no coupons counts as a failure, so
                // onSuccess means at least one PrizeCoupon came back.
                if (result.isEmpty()) {
                    Plank.d(TAG, "publishPrizeCoupon no coupon")
                    callback.onFailure("publishPrizeCoupon no coupon")
                    return
                }
                Plank.d(TAG, "publishPrizeCoupon onSuccess" + result)
                callback.onSuccess()
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                Plank.d(TAG, "publishPrizeCoupon onApiProcessFailure : $error")
                callback.onFailure("publishPrizeCoupon onApiProcessFailure : $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.d(TAG, "publishPrizeCoupon onFailure : $exception")
                callback.onFailure("publishPrizeCoupon onFailure : $exception")
            }
        })
    }

    fun getCouponCode(message: String): String {
        // Compact mode turns the HTML into plain text, so tags and entities do not reach the code
        // that is returned.
        val text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
        var startIdx = 0
        var endIdx = text.length - 1
        var startIdxCmp = true
        // Two-phase trim: startIdx first moves right past characters at or below the space
        // character, then endIdx moves left the same way. For "  AB1 \n" (length 7), startIdx
        // stops at 2 on A, and endIdx steps from 6 to 5 and stops at 4 on 1, giving "AB1".
        // Characters above space, such as a non-breaking space, are kept.
        while (startIdx <= endIdx) {
            val startIdxChar = text[if (startIdxCmp) startIdx else endIdx]
            val startIdxMatch = startIdxChar.let { it <= ' ' }
            if (startIdxCmp) {
                if (startIdxMatch.not()) {
                    startIdxCmp = false
                    continue
                }
                startIdx += 1
            } else {
                if (startIdxMatch.not()) {
                    break
                }
                endIdx -= 1
            }
        }
        // If the text is empty or made only of such characters, startIdx ends at endIdx + 1 and
        // the result is an empty string.
        return text.subSequence(startIdx, endIdx + 1).toString()
    }

    interface PublishCouponCallback {
        fun onSuccess()
        fun onFailure(message: String)
    }


    /**
     * Both kinds of failure become 0. Only the API error is logged, and the exception is dropped.
     * The three methods below follow the same pattern.
     */
    fun getCommonCouponCount(date: NautilusZonedDateTime?, callback: (Int) -> Unit) {
        NautilusCoupon.getCommonCouponCount(date, object : NautilusCoupon.CouponCountResponseListener {
            override fun onSuccess(result: Int) {
                callback(result)
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                Plank.d("NautilusRepositoryImpl:getCommonCouponCount onApiProcessFailure error = $error")
                callback(0)
            }

            override fun onFailure(exception: Exception) {
                callback(0)
            }

        })
    }

    fun getPrivateCouponCount(date: NautilusZonedDateTime?, callback: (Int) -> Unit) {
        NautilusCoupon.getPrivateCouponCount(date, object : NautilusCoupon.CouponCountResponseListener {
            override fun onSuccess(result: Int) {
                callback(result)
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                Plank.d("NautilusRepositoryImpl:getPrivateCouponCount onApiProcessFailure error = $error")
                callback(0)
            }

            override fun onFailure(exception: Exception) {
                callback(0)
            }

        })
    }

    fun getFavoriteShopCouponCount(date: NautilusZonedDateTime?, callback: (Int) -> Unit) {
        NautilusCoupon.getFavoriteShopCouponCount(date, object : NautilusCoupon.CouponCountResponseListener {
            override fun onSuccess(result: Int) {
                callback(result)
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                Plank.d("NautilusRepositoryImpl:getFavoriteShopCouponCount onApiProcessFailure error = $error")
                callback(0)
            }

            override fun onFailure(exception: Exception) {
                callback(0)
            }

        })
    }

    fun getPrizeCouponCount(date: NautilusZonedDateTime?, callback: (Int) -> Unit) {
        NautilusCoupon.getPrizeCouponCount(date, null, object : NautilusCoupon.CouponCountResponseListener {
            override fun onSuccess(result: Int) {
                callback(result)
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                Plank.d("NautilusRepositoryImpl:getPrizeCouponCount onApiProcessFailure error = $error")
                callback(0)
            }

            override fun onFailure(exception: Exception) {
                callback(0)
            }

        })
    }

    companion object {
        /**
         * Only publishCoupon's logs use this tag; the count methods log with their own prefix
         * string.
         */
        private const val TAG = "CouponUtil"
    }

}
