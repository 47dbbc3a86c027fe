/*
 * Serves as the bridge that JavaScript in the activity's web view calls to control native
 * behaviour. It adjusts brightness, closes the view and reports a result to the auth callback,
 * hands credentials and card info back to the page, issues and refreshes tokens, and saves a
 * policy-agreed date. Incoming JSON is parsed with the shared Gson instance. Answers go back to
 * the page as a "javascript:" URL that execCallback builds and loads into the activity. Because
 * @JavascriptInterface methods run on a web view background thread, steps that read the current
 * URL or start authentication are deferred through activity.post.
 */
package jp.co.alnevan.waonpoint.wpsdk.web

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.activity.WaonPointWebviewActivity
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.SimpleApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Credential
import jp.co.alnevan.waonpoint.wpsdk.model.internal.TokenResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamBrightnessDuration
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamCloseWebView
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamGetCredentials
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamPolicyAgreedDate
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamRefreshAccessToken
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ParamTokenIssue

internal class NativeMethods(private val activity: WaonPointWebviewActivity) {

    /**
     * One Gson instance both parses incoming parameters and encodes outgoing ones, and getGson
     * exposes that same instance.
     */
    private val gson: Gson = Gson()

    fun getGson() = gson

    @JavascriptInterface
    fun increaseBrightness(json: String) {
        LogUtil.debug("JSIF increaseBrightness")
        val param = toObj<ParamBrightnessDuration>(json)

        activity.brightControl(param.durationMilliSec)
    }

    @JavascriptInterface
    fun closeWebView() {
        LogUtil.debug("JSIF closeWebView")
        // Cancellation is reported only when both an auth param and its callback exist, but the
        // activity finishes either way.
        WaonPointClient.wpClient.authParam?.callback?.onAuthCanceled("authCanceled by user.")
        activity.finish()
    }

    @JavascriptInterface
    fun closeWebView(json: String) {
        LogUtil.debug("JSIF closeWebView with reason.")
        with(WaonPointClient.wpClient.authParam?.callback) {
            if (this != null) {
                val param = gson.fromJson(json, ParamCloseWebView::class.java)
                // The JSON is parsed only when a callback exists. An errorType not listed here
                // reports nothing, yet the activity still finishes.
                when (param.errorType) {
                    "invalidStatus" -> this.onInvalidMemberStatus(param.message)
                    "networkError" -> this.onConnectionFailure(param.message)
                    "invalidValue" -> this.onAuthFailure(param.message)
                    "emptyMemberProperties" -> this.onEmptyMemberProperties(param.message)
                    "cardInfoExpired" -> this.onCardInfoExpired(param.message)
                }
            }
        }
        activity.finish()
    }

    @JavascriptInterface
    fun getCredentials(callbackObjectKey: String, callback: String, errCallback: String) {

        LogUtil.debug("JSIF getCredentials")

        // The API key and credential are read on the bridge thread before posting. The credential
        // is keyed by the header's clubOrgMemberId.
        val apiKey = WaonPointClient.wpClient.apiKeyHeader.getApiKey()
        val credential: Credential? = WaonPointClient.wpClient.wpStorageManager
            .loadCredential(WaonPointClient.wpClient.apiKeyHeader.clubOrgMemberId)

        activity.post {
            val params: ParamGetCredentials
            val currentUrl = activity.currentUrl!!

            // A URL containing "auth" gets only the API key, with a null token and a null
            // management id. Any other page needs a stored access token; without one,
            // authentication restarts for the current URL and the page receives no callback.
            params = if (!currentUrl.contains("auth")) {
                if (credential == null || credential.accessToken == null) {
                    activity.authenticate(activity.currentUrl)
                    return@post
                }
                ParamGetCredentials(credential.accessToken, apiKey, credential.smartPhoneManagementId)
            } else {
                ParamGetCredentials(null, apiKey, null)
            }

            // The params reach the page as one JSON string argument after the object key.
            execCallback(callbackObjectKey, callback, params.toParameter())
        }
    }

    @JavascriptInterface
    fun getCardInfo(callbackObjectKey: String, callback: String, errCallback: String) {

        // apply returns the card info itself, so the elvis branch runs only when authParam or
        // cardInfo is null. In that case the immediately invoked lambda calls back with just the
        // object key. Card info is passed as is, not JSON-encoded.
        WaonPointClient.wpClient.authParam?.cardInfo?.apply {
            execCallback(callbackObjectKey, callback, arrayOf(this, WaonPointClient.wpClient.apiKeyHeader.getApiKey()))
        } ?: {
            execCallback(callbackObjectKey, callback, arrayOf())
        }()
    }

    @JavascriptInterface
    fun setAuthorizationCode(json: String) {
        LogUtil.debug("JSIF setAuthorizationCode")
        val param = toObj<ParamTokenIssue>(json)

        activity.tokenIssue(param.authorizationCode, param.smartPhoneManagementId)
    }

    @JavascriptInterface
    fun refreshAccessToken(callbackObjectKey: String, callback: String, errCallback: String) {
        LogUtil.debug("JSIF refreshAccessToken")
        // This credential is keyed by the client's clubOrgMemberId, not the header's.
        val credential = WaonPointClient.wpClient.wpStorageManager
            .loadCredential(WaonPointClient.wpClient.clubOrgMemberId)

        // With no refresh token, authentication restarts and the page receives no callback.
        if (credential == null || credential.refreshToken == null) {
            activity.post {
                activity.authenticate(activity.currentUrl)
            }
            return
        }

        // The token sent is kept so that a later validation failure can tell whether another
        // refresh has already replaced it.
        val currentRefreshToken = credential.refreshToken!!

        val nativeMethods = this
        WaonPointClient.wpClient.refreshAccessToken(object : SimpleApiRequestCallback<TokenResponse>() {
            override fun onSuccess(result: TokenResponse) {

                // The page is told the new token only after it has been stored. A failed store or
                // a failed request loads the error page instead.
                val isUpdated = WaonPointClient.wpClient.updateCredential(result.accessToken, result.refreshToken)
                if (isUpdated) {
                    val params = ParamRefreshAccessToken(result.accessToken)
                    nativeMethods.execCallback(callbackObjectKey, callback, params.toParameter())
                } else {
                    activity.loadUnknownErrorPage()
                }
            }

            override fun onFailure(message: String) {
                activity.loadUnknownErrorPage()
            }

            override fun onTokenValidationFailure(message: String) {
                val checkCredential = WaonPointClient.wpClient.wpStorageManager
                    .loadCredential(WaonPointClient.wpClient.clubOrgMemberId)

                // The stored credential is checked again. If it has no access token, or still
                // holds the refresh token that was sent, the tokens are revoked and authentication
                // restarts. Otherwise a concurrent refresh stored newer tokens, and the page
                // receives that newer access token.
                if (checkCredential?.accessToken == null || checkCredential?.refreshToken == currentRefreshToken) {
                    WaonPointClient.wpClient.wpStorageManager.revokeOnlyToken(WaonPointClient.wpClient.clubOrgMemberId)

                    // Inside the anonymous callback, a bare this would mean the callback object,
                    // so the outer instance is named explicitly.
                    val nativeMethods = this@NativeMethods
                    activity.post {
                        activity.authenticate(nativeMethods.activity.currentUrl)
                    }
                } else {
                    val newAccessToken = checkCredential?.accessToken!!
                    val newParams = ParamRefreshAccessToken(newAccessToken)
                    nativeMethods.execCallback(callbackObjectKey, callback, newParams.toParameter())
                }
            }
        }, currentRefreshToken)
    }

    @JavascriptInterface
    fun setPolicyAgreedDate(json: String) {
        LogUtil.debug("JSIF setPolicyAgreedDate")
        // The date is first saved to storage under the header's member id and then applied to the
        // client.
        val policyAgreedDate = toObj<ParamPolicyAgreedDate>(json).policyAgreedDate

        WaonPointClient.wpClient.wpStorageManager
            .savePolicyAgreedDate(policyAgreedDate, WaonPointClient.wpClient.apiKeyHeader.clubOrgMemberId)
        WaonPointClient.wpClient.updatePolicyAgreedDate(policyAgreedDate)
    }

    @JavascriptInterface
    fun discontinue() {
        LogUtil.debug("JSIF discontinue")
        activity.discontinue()
    }

    @JavascriptInterface
    fun revokeCredential() {
        LogUtil.debug("JSIF revokeCredential")
        activity.revokeCredential()
    }

    // Calls the named JavaScript callback with the object key followed by the arguments.
    private fun execCallback(callbackObjectKey: String, callback: String, arguments: Array<String>) {
        // For example, key "k", callback "cb" and arguments ["{}"] give "javascript:var callback =
        // cb; callback('k','{}');". Each value is wrapped in single quotes.
        val sb = StringBuilder()
            .append("javascript:var callback = ").append(callback).append("; callback('")
            .append(arrayOf(callbackObjectKey).plus(arguments).joinToString("','"))
            .append("');")
        LogUtil.debug("JSIF execCallback")
        activity.loadUrl(sb.toString())
    }

    @Suppress("unused")
    private fun execErrCallback(errCallback: String, e: String) {
        // This builds the same kind of URL as execCallback, but passes only the single string e.
        val sb = StringBuilder()
            .append("javascript:var callback = ").append(errCallback).append("; callback('")
            .append(e).append("');")
        activity.loadUrl(sb.toString())
    }

    /**
     * The reified type lets Gson receive the concrete class without the caller passing it.
     */
    private inline fun <reified T> toObj(json: String) = gson.fromJson(json, T::class.java)
    /**
     * The value's JSON is wrapped as a one-element array so it fits the arguments of execCallback.
     */
    private fun <T> T.toParameter() = arrayOf(gson.toJson(this))
}
