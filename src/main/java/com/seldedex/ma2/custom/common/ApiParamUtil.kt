/*
 * Supplies the reference number, reading the value cached in WelciaSharedManager first and
 * otherwise fetching it through NautilusIdentify. getReferenceNumber turns the callback API into a
 * suspend function with suspendCoroutine. On onFailure it hands the same continuation to
 * retryGetReferenceNumber, which makes one more request and resumes with null if that also fails.
 * A fetched value is stored in the preferences before resuming, so later calls return it without a
 * request.
 */
package com.seldedex.ma2.custom.common

import android.content.Context

import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ApiParamUtil {
    /**
     * リファレンスナンバーの取得
     *
     * @return [String] リファレンスナンバー
     * @return [null] リファレンスナンバーが取得できなかった場合
     */
    suspend fun getReferenceNumber(context: Context): String? = suspendCoroutine { block ->
        val pref = WelciaSharedManager(context)
        val number = pref.referenceNumber
        // A blank stored value, such as whitespace only, counts as missing and triggers a fetch.
        if (number.isNotBlank()) {
            Plank.d("getReferenceNumber number exist = $number")
            block.resume(number)
        } else {
            NautilusIdentify.getReferenceNumber(
                object : NautilusIdentify.ReferenceNumberListener {
                    override fun onSuccess(result: String) {
                        Plank.d("getReferenceNumber onSuccess　referenceNumber = $result")

                        // Written before resume so the next call takes the cached branch and skips
                        // the request.
                        pref.referenceNumber = result
                        block.resume(result)
                    }

                    override fun onFailure(exception: Exception) {
                        // 例外の場合は再度実行する
                        Plank.d("getReferenceNumber onFailure")
                        // The continuation is still pending here and can be resumed only once, so
                        // the retry path is the only place left to resume it.
                        retryGetReferenceNumber(block, pref)
                    }

                    fun onApiProcessFailure(error: IdentifyApiError) {
                        // APIからエラーが返ってきた場合は再度実行する
                        Plank.d("getReferenceNumber onApiProcessFailure")
                        retryGetReferenceNumber(block, pref)
                    }
                }
            )
        }
    }

    /**
     * リファレンスナンバーの取得のリトライ
     * リトライ処理の場合、例外・APIからのエラーは考慮せず処理を行う。
     *
     * @param block Kotlin Coroutinesの仕組みにより、非同期処理の完了を待たないで、本メソッドの呼び出したのメソッドに処理を戻すためのクラス。
     * @param pref SharedPreferencesからデータを取得するためのクラス。
     */
    private fun retryGetReferenceNumber(
        block: Continuation<String?>,
        pref: WelciaSharedManager
    ) {
        NautilusIdentify.getReferenceNumber(
            object : NautilusIdentify.ReferenceNumberListener {
                override fun onSuccess(result: String) {
                    Plank.d("retryGetReferenceNumber onSuccess　referenceNumber = $result")

                    pref.referenceNumber = result
                    block.resume(result)
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("retryGetReferenceNumber onFailure")
                    // After the second failure the caller gets null instead of an exception, so
                    // callers must handle a missing number.
                    block.resume(null)
                }

                fun onApiProcessFailure(error: IdentifyApiError) {
                    Plank.d("retryGetReferenceNumber onApiProcessFailure")
                    block.resume(null)
                }
            }
        )
    }
}
