/*
 * Wraps the WAON point SDK client for the app: each public SDK method starts one SDK page or web
 * request. It reduces the SDK's many callback outcomes to a two-way result on a WaonLinkedCallback
 * (linked or notLinked) or a WaonDeleteLinkCallback (success or failure). The base callbacks
 * RequestApiCallback and ShowPageCallback log every event they override, so the anonymous
 * subclasses override only the outcomes that decide the result and call super first to keep that
 * logging. A second path builds WAON IDs. One is a locally prefixed, encrypted ID for URL
 * parameters. The other is an SDK-side ID, obtained by sending a barcode token to the backend and
 * caching the returned member number in shared preferences. The client is passed in by the caller,
 * except in fetchBarcode, which reads it from WaonPointClientManager.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.ApiRepository
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.tools.logging.Plank
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.callback.PageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.BarcodeInfo
import jp.co.alnevan.waonpoint.wpsdk.model.DiscontinueResult
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Holds no fields, so every call is independent of earlier calls on the same instance.
 */
class WaonPointManager {
    /**
     * Reports only authentication success; a closed page or any failure is just logged by
     * ShowPageCallback, and waonLinkedCallback then gets no call at all.
     */
    fun authenticate(waonPointClient: WaonPointClient, waonLinkedCallback: WaonLinkedCallback) {
        waonPointClient.authenticate(object : ShowPageCallback() {
            override fun onAuthenticationSuccess() {
                super.onAuthenticationSuccess();
                waonLinkedCallback.linked()
            }
        })
    }

    /**
     * Used as a link check: the point balance is only logged, and any successful fetch counts as
     * linked.
     */
    fun fetchWaonPoint(waonPointClient: WaonPointClient, waonLinkedCallback: WaonLinkedCallback) {
        waonPointClient.fetchWaonPoint(object : RequestApiCallback<Long>() {
            override fun onSuccess(response: Long) {
                super.onSuccess(response)
                waonLinkedCallback.linked()
                Plank.d("fetchWaonPoint point = $response")
            }

            override fun onTokenValidationFailure(message: String) {
                super.onTokenValidationFailure(message)
                // Exact string match: a token failure whose message is exactly "can't refresh
                // access token." is still reported as linked, while any other token-validation
                // message is reported as notLinked.
                if ("can't refresh access token." == message) {
                    waonLinkedCallback.linked()
                } else {
                    waonLinkedCallback.notLinked()
                }
            }

            // Each remaining failure kind (connection, app validation, generic, member status,
            // member authentication) reports notLinked after the base class logs it.
            override fun onConnectionFailure(message: String) {
                super.onConnectionFailure(message)
                waonLinkedCallback.notLinked()
            }

            override fun onAppValidationFailure(message: String) {
                super.onAppValidationFailure(message)
                waonLinkedCallback.notLinked()
            }

            override fun onFailure(message: String) {
                super.onFailure(message)
                waonLinkedCallback.notLinked()
            }

            override fun onMemberStatusValidationFailure(message: String) {
                super.onMemberStatusValidationFailure(message)
                waonLinkedCallback.notLinked()
            }

            override fun onMemberAuthenticationFailure(message: String) {
                super.onMemberAuthenticationFailure(message)
                waonLinkedCallback.notLinked()
            }
        })
    }

    /**
     * Opens the half-size barcode page, passing isDisplaySeniorPassport through unchanged.
     */
    fun showPointCard(
        waonPointClient: WaonPointClient,
        isDisplaySeniorPassport: Boolean,
        callback: WaonLinkedCallback
    ) {
        // Authentication success maps to linked and discontinue success to notLinked; closing the
        // page or any failure calls neither method.
        waonPointClient.showHalfBarcode(object : ShowPageCallback() {
            override fun onAuthenticationSuccess() {
                super.onAuthenticationSuccess()
                callback.linked()
            }

            override fun onDiscontinueSuccess() {
                super.onDiscontinueSuccess()
                callback.notLinked()
            }
        }, isDisplaySeniorPassport)
    }

    /**
     * Opens the SDK registration page with the same linked/notLinked mapping as showPointCard.
     */
    fun registarationWaonPointCard(waonPointClient: WaonPointClient, callback: WaonLinkedCallback) {
        waonPointClient.registrationMember(object : ShowPageCallback() {
            override fun onAuthenticationSuccess() {
                super.onAuthenticationSuccess()
                callback.linked()
            }

            override fun onDiscontinueSuccess() {
                super.onDiscontinueSuccess()
                callback.notLinked()
            }
        })
    }

    /**
     * Asks the SDK to discontinue the link; the DiscontinueResult is only logged, never inspected.
     */
    fun deleteWaonCardLink(
        waonPointClient: WaonPointClient,
        waonDeleteLinkCallback: WaonDeleteLinkCallback
    ) {
        // Only onSuccess leads to waonDeleteLinkCallback.onSuccess; all six failure kinds, token
        // validation included, report onFailure.
        waonPointClient.discontinue(object : RequestApiCallback<DiscontinueResult>() {
            override fun onSuccess(response: DiscontinueResult) {
                super.onSuccess(response)
                waonDeleteLinkCallback.onSuccess()
                Plank.d("deleteWaonCardLink point = $response")
            }

            override fun onConnectionFailure(message: String) {
                super.onConnectionFailure(message)
                waonDeleteLinkCallback.onFailure()
            }

            override fun onAppValidationFailure(message: String) {
                super.onAppValidationFailure(message)
                waonDeleteLinkCallback.onFailure()
            }

            override fun onFailure(message: String) {
                super.onFailure(message)
                waonDeleteLinkCallback.onFailure()
            }

            override fun onMemberStatusValidationFailure(message: String) {
                super.onMemberStatusValidationFailure(message)
                waonDeleteLinkCallback.onFailure()
            }

            override fun onMemberAuthenticationFailure(message: String) {
                super.onMemberAuthenticationFailure(message)
                waonDeleteLinkCallback.onFailure()
            }

            override fun onTokenValidationFailure(message: String) {
                super.onTokenValidationFailure(message)
                waonDeleteLinkCallback.onFailure()
            }
        })

    }

    /**
     * Opens the point history page; same outcome mapping as showPointCard.
     */
    fun showWaonPointHistory(waonPointClient: WaonPointClient, callback: WaonLinkedCallback) {
        waonPointClient.showWaonPointHistory(object : ShowPageCallback() {
            override fun onAuthenticationSuccess() {
                super.onAuthenticationSuccess()
                callback.linked()
            }

            override fun onDiscontinueSuccess() {
                super.onDiscontinueSuccess()
                callback.notLinked()
            }
        })
    }

    /**
     * Opens the member card info page; same outcome mapping as showPointCard.
     */
    fun showWaonMemberCardInfo(waonPointClient: WaonPointClient, callback: WaonLinkedCallback) {
        waonPointClient.showMemberCardInfo(object : ShowPageCallback() {
            override fun onAuthenticationSuccess() {
                super.onAuthenticationSuccess()
                callback.linked()
            }

            override fun onDiscontinueSuccess() {
                super.onDiscontinueSuccess()
                callback.notLinked()
            }
        })
    }

    /**
     * Generate the encrypted WAON ID parameter
     * 1. Generate WAON ID from the reference number
     * 2. Encryption of WAON ID
     *
     * @param referenceNumber Reference number
     * @return Encrypt parameter
     */
    fun getWaonIdEncryptParam(
        context: Context,
        doUrlEncode: Boolean,
        referenceNumber: String
    ): String? {
        // Generate WAON ID
        val waonId = getWaonId(referenceNumber)
        //Encryption of WAON ID
        return WelciaCrypto().encryptWaonId(
            context.getString(R.string.waon_id_cipher_key),
            context.getString(R.string.waon_id_iv_parameter),
            waonId,
            doUrlEncode
        );
    }

    /**
     * Asks for a URL-encoded ID (doUrlEncode true) so it can sit directly in a query string.
     */
    fun getWaonURLParam(context: Context, referenceNumber: String): String {
        var idParam: String? = getWaonIdEncryptParam(context, true, referenceNumber)
        // A null result from encryption yields an empty string, so callers never get an "id="
        // parameter without a value.
        if (idParam == null) {
            return ""
        }
        return "id=$idParam&alignment=examplepharmacy"
    }

    /**
     * Method to generate the WAON ID from the reference number
     *
     * @param referenceNumber reference Number
     * @return WAON ID (String)
     */
    fun getWaonId(referenceNumber: String): String {
        // The fixed prefix is prepended to the reference number with no checks, e.g. reference
        // number "123" gives "8112123".
        return "8112$referenceNumber"
    }

    /**
     * WAON ID for SDK, cached unless [force] is set
     *
     * @param referenceNumber reference number
     * @param force ignore the saved WAON ID
     * @param barcodeToken barcode value; fetched from the SDK when null
     */
    suspend fun getSDKWaonId(context: Context, referenceNumber: String, force: Boolean = false, barcodeToken: String? = null): String? {
        // The saved WAON ID from shared preferences acts as the cache for this method.
        val welciaSharedManager = WelciaSharedManager(context)
        val cachedWaonId = welciaSharedManager.savedWaonId
        // An empty saved value counts as a cache miss, so a lookup that earlier stored "" is
        // retried; force skips the cache even when a value is present.
        if (cachedWaonId.isNotEmpty() && !force) {
            return cachedWaonId
        }
        try {
            // ApiRepository is initialized with the context on every uncached call, before
            // apiSdkWpNo is used.
            ApiRepository.initialize(context)
            // A caller-supplied barcodeToken skips the SDK round trip. Otherwise fetchBarcode
            // suspends until the SDK answers. A null barcode skips the let block, so the method
            // returns null without calling the backend.
            val barcode = barcodeToken ?: fetchBarcode()?.value
            return barcode?.let { barcode ->
                val torikshiTime = formatTime()
                val torihikiDate = formatDate()
                val torihikiCorp = context.getString(R.string.torihiki_corp)
                val torihikiStoreNo = context.getString(R.string.torihiki_store_no)
                val torihikiTermNo = context.getString(R.string.torihiki_term_no)
                val wpApiKeyInfoClub = context.getString(R.string.wp_api_key_info_club)
                val wpApiKeyInfoHwid = context.getString(R.string.wp_api_key_info_hwid)
                // Sends the transaction fields, app resource values, reference number and barcode
                // to the backend; the response's member number becomes the WAON ID.
                val res =  ApiRepository.apiSdkWpNo(
                        torikshiTime,
                        torihikiDate,
                        torihikiCorp,
                        torihikiStoreNo,
                        torihikiTermNo,
                        referenceNumber,
                        wpApiKeyInfoClub,
                        wpApiKeyInfoHwid,
                        barcode
                )
                Plank.d("apiSdkWpNo = $res")
                val kaiinNo = res.kokyakuInfo?.kaiinNo
                // Saves the member number, or "" when kokyakuInfo or kaiinNo is missing; under
                // force this overwrites an earlier cached ID.
                welciaSharedManager.savedWaonId = kaiinNo ?: ""
                // This return leaves getSDKWaonId itself, not just the let lambda.
                return kaiinNo
            }
        } catch (e: Exception) { // 通信失敗時はエラーとして無視する
            // Any exception from initialization, resource lookup or the request is logged and
            // turned into null, leaving the saved ID unchanged.
            Plank.e("Exception : " + e)
            return null
        }
    }

    private suspend fun fetchBarcode(): BarcodeInfo? {
        // Bridges the SDK's callback API into a suspend call. With no client in
        // WaonPointClientManager, it resumes with null at once and never calls the SDK.
        return suspendCancellableCoroutine { cont ->
            val client = WaonPointClientManager.waonPointClient ?: return@suspendCancellableCoroutine cont.resume(null)
            client.fetchBarcode(object : WebApiRequestCallback<BarcodeInfo> {
                override fun onSuccess(response: BarcodeInfo) {
                    Plank.d("[fetchBarcode] onSuccess barcode:${response.value}, totalPoint:${response.totalPoint}, timeToLive:${response.timeToLive}")
                    cont.resume(response)
                }
                // onFailure is the one handler that resumes the coroutine with null; the specific
                // failure handlers below log their own tag and delegate here.
                override fun onFailure(message: String) {
                    Plank.e( "[fetchBarcode] onFailure: $message")
                    super.onFailure(message)
                    cont.resume(null)
                }
                // Delegates to onFailure before calling super, so the coroutine receives null
                // before the interface default runs.
                override fun onAppValidationFailure(message: String) {
                    Plank.e("[fetchBarcode] onAppValidationFailure: $message")
                    onFailure(message)
                    super.onAppValidationFailure(message)
                }
                override fun onConnectionFailure(message: String) {
                    Plank.e("[fetchBarcode] onConnectionFailure: $message")
                    onFailure(message)
                    super.onConnectionFailure(message)
                }
                override fun onMemberStatusValidationFailure(message: String) {
                    Plank.e("[fetchBarcode] onMemberStatusValidationFailure: $message")
                    onFailure(message)
                    super.onMemberStatusValidationFailure(message)
                }
                override fun onMemberAuthenticationFailure(message: String) {
                    Plank.e("[fetchBarcode] onMemberAuthenticationFailure: $message")
                    onFailure(message)
                    super.onMemberAuthenticationFailure(message)
                }
                override fun onTokenValidationFailure(message: String) {
                    Plank.e("[fetchBarcode] onTokenValidationFailure: $message")
                    onFailure(message)
                    super.onTokenValidationFailure(message)
                }
            })
        }
    }

    /**
     * Formatting to yyyyMMdd
     * @return format date
     */
    private fun formatDate() : String {
        val calendar = Calendar.getInstance();
        return SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(calendar.getTime());
    }

    /**
     * Current local time as 24-hour HHmmss, e.g. 09:30:05 gives "093005"; used as the transaction
     * time in getSDKWaonId.
     */
    private fun formatTime() : String {
        val calendar = Calendar.getInstance();
        return SimpleDateFormat("HHmmss", Locale.JAPAN).format(calendar.getTime());
    }

    /**
     * Result of the page and fetch methods; some outcomes, such as a closed page, call neither
     * method.
     */
    interface WaonLinkedCallback {
        fun linked()
        fun notLinked()
    }

    /**
     * Result of deleteWaonCardLink: exactly one method is called per SDK answer.
     */
    interface WaonDeleteLinkCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Base for web-request callbacks: each override calls the interface default and then logs the
     * message, so subclasses should call super to keep the log.
     */
    open class RequestApiCallback<R> : WebApiRequestCallback<R> {

        override fun onSuccess(response: R) {
            super.onSuccess(response)
        }

        override fun onConnectionFailure(message: String) {
            super.onConnectionFailure(message)
            Plank.d("onConnectionFailure error = $message")
        }

        override fun onTokenValidationFailure(message: String) {
            super.onTokenValidationFailure(message)
            Plank.d("onTokenValidationFailure error = $message")
        }

        override fun onAppValidationFailure(message: String) {
            super.onAppValidationFailure(message)
            Plank.d("onAppValidationFailure error = $message")
        }

        override fun onFailure(message: String) {
            super.onFailure(message)
            Plank.d("onFailure error = $message")
        }

        override fun onMemberStatusValidationFailure(message: String) {
            super.onMemberStatusValidationFailure(message)
            Plank.d("onMemberStatusValidationFailure error = $message")
        }

        override fun onMemberAuthenticationFailure(message: String) {
            super.onMemberAuthenticationFailure(message)
            Plank.d("onMemberAuthenticationFailure error = $message")
        }
    }

    /**
     * Base for page callbacks. No subclass in this class overrides onPageClosed,
     * onAuthLimitFailure, onAppValidationFailure or onFailure. For page methods, those events are
     * only logged and never reach WaonLinkedCallback.
     */
    open class ShowPageCallback : PageEventCallback {
        override fun onPageClosed() {
            super.onPageClosed()
            Plank.d("onPageClosed")
        }

        override fun onAuthenticationSuccess() {
            super.onAuthenticationSuccess()
            Plank.d("onAuthenticationSuccess")
        }

        override fun onDiscontinueSuccess() {
            super.onDiscontinueSuccess()
            Plank.d("onDiscontinueSuccess")
        }

        override fun onAppValidationFailure(message: String) {
            super.onAppValidationFailure(message)
            Plank.d("onAppValidationFailure error = $message")
        }

        override fun onAuthLimitFailure(message: String) {
            super.onAuthLimitFailure(message)
            Plank.d("onAuthLimitFailure error = $message")
        }

        override fun onFailure(message: String) {
            super.onFailure(message)
            Plank.d("onFailure error = $message")
        }
    }
}
