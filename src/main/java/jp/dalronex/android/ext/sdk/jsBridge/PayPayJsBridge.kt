/*
 * Connects a page shown in a WebView to native code. Page script calls the @JavascriptInterface
 * methods with a JSON string holding a callbackId and, for most calls, params; each method parses
 * what it needs and hands the work to the WebAppInterface listener. Replies go back through
 * invokeJS and invokeJsInternal, which serialize a CallbackToWeb with Moshi and run it as a
 * javascript: URL on the WebView. A one-shot call normally gets a SUCCESS or FAILURE message, then
 * a COMPLETE message for the same callbackId. Some calls instead leave the COMPLETE out or send
 * nothing from here, leaving any reply to the listener.
 */
package jp.dalronex.android.ext.sdk.jsBridge

import android.webkit.JavascriptInterface
import android.webkit.WebView

import app.network.EventListener

import hosts.JsonParser

import jp.dalronex.android.ext.sdk.entity.jsBridge.BalanceMaskedParameter
import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackData
import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackStatus
import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackToWeb
import jp.dalronex.android.ext.sdk.entity.jsBridge.OffLineConfigError
import jp.dalronex.android.ext.sdk.entity.jsBridge.OpenWebViewParameter
import jp.dalronex.android.ext.sdk.entity.jsBridge.PermissionStatusMessage
import jp.dalronex.android.ext.sdk.entity.jsBridge.SelectedPaymentMethod
import jp.dalronex.android.ext.sdk.entity.jsBridge.SetSecurityParameter
import jp.dalronex.android.ext.sdk.network.entity.CopyTextParameter
import jp.dalronex.android.ext.sdk.network.entity.PayPaySdkWebSocketEntity
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodList
import jp.dalronex.android.ext.sdk.network.entity.QrCodeResponse
import jp.dalronex.android.ext.sdk.network.entity.RequestServerEntity
import jp.dalronex.android.ext.sdk.network.entity.ShareParameter
import jp.dalronex.android.ext.sdk.network.entity.SoundManagerParam
import jp.dalronex.android.ext.sdk.network.entity.SoundManagerParameter

import org.json.JSONObject

/**
 * The unused and naming suppressions suit methods that only page script calls, by exact names such
 * as profile_getSoundVolume, so no Kotlin code references them.
 */
@Suppress(
    "unused",
    "MemberVisibilityCanBePrivate",
    "FunctionName",
    "SENSELESS_COMPARISON",
    "USELESS_ELVIS",
)
/**
 * Keeps no state besides the WebView that replies go to and the listener that does the native
 * work. Every reply carries the callbackId the page sent, so the page can match answers to
 * requests that finish in any order.
 */
internal class PayPayJsBridge(
    private val webView: WebView,
    private val listener: WebAppInterface,
) {

    /**
     * Reads the volume from the listener synchronously and returns it as serialized
     * SoundManagerParam JSON. If serialization throws, the page still gets SUCCESS, only with
     * empty data, followed by COMPLETE.
     */
    @Suppress("LongMethod")
    @JavascriptInterface
    fun profile_getSoundVolume(response: String) {
        // Read first, so a request that is not a JSON object, or has no callbackId, throws here
        // and no reply is sent.
        val callbackId = getCallbackId(response)
        val soundParam =
            SoundManagerParam(listener.onGetSoundVolume())
        val callbackToWeb = try {
            CallbackToWeb(
                callbackId,
                CallbackData(
                    CallbackStatus.SUCCESS.rawValue,
                    JsonParser.moshi.adapter(SoundManagerParam::class.java).toJson(soundParam).orEmpty()
                )
            )
        } catch (e: Exception) {
            CallbackToWeb(
                callbackId,
                CallbackData(
                    CallbackStatus.SUCCESS.rawValue,
                    ""
                )
            )
        }
        // Uses the default flag, so a COMPLETE message follows the result.
        invokeJS(callbackToWeb)
    }

    /**
     * Parses the raw request again on every call. org.json throws JSONException when the text is
     * not an object or lacks "callbackId", and none of the callers here catch it.
     */
    private fun getCallbackId(json: String): String {
        return JSONObject(json).getString("callbackId")
    }

    /**
     * Same parsing as getCallbackId, but for the "params" member. Callers parse the returned text
     * a second time with JSONObject or JsonParser.
     */
    private fun getParams(json: String): String {
        return JSONObject(json).getString("params")
    }

    // Hands the response to the page's JS bridge on the WebView's thread.
    private fun invokeJsInternal(response: CallbackToWeb) {
        // checkNotNull turns a missing adapter into an IllegalStateException with this message,
        // before any script is built.
        val jsonString = checkNotNull(JsonParser.moshi.adapter(CallbackToWeb::class.java)) {
            "Error getting adapter from Moshi"
        }.toJson(response)
        // The serialized JSON is inserted as a literal object argument, so the page receives it
        // already parsed. For example, {"responseId":"7",...} becomes
        // _handleMessageFromNative({"responseId":"7",...}).
        // A javascript: URL is percent-decoded before it runs, so each % is sent as %25.
        val fullFunction = "javascript:window._PayPayJsBridge._handleMessageFromNative(${jsonString.replace("%", "%25")});"
        // Posting queues each script in call order, so a result posted before its COMPLETE message
        // also runs before it.
        webView.post {
            webView.loadUrl(fullFunction)
        }
    }

    /**
     * Kotlin's String.toBoolean is true only for "true" in any letter case, so any other params
     * text, "1" included, passes false. The reply waits until the listener runs the callback.
     */
    @JavascriptInterface
    fun allowScreenshot(response: String) {
        listener.onScreenshotSettingChange(getParams(response).toBoolean()) {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Hands the whole parsed request to the listener and sends no reply from here. If JsonParser
     * returns null, the call is dropped without any message to the page.
     */
    @JavascriptInterface
    fun auth_refreshAccessToken(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onRefreshAccessToken(jsBridgeRequest)
        }
    }

    /**
     * Same pattern as auth_refreshAccessToken: no reply from here, and nothing happens when
     * parsing yields null.
     */
    @JavascriptInterface
    fun auth_registerUser(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onRegisterUser(jsBridgeRequest)
        }
    }

    /**
     * Only the isGranted flag reaches the listener. FAILURE is chosen only when the params text
     * parses to null. SUCCESS is sent as soon as onSetPermissionStatus returns, without waiting
     * for a callback.
     */
    @JavascriptInterface
    fun auth_setPermissionStatus(response: String) {
        val callbackToWeb = JsonParser.fromJson(getParams(response), PermissionStatusMessage::class.java)?.let {
            listener.onSetPermissionStatus(it.data.isGranted)
            CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null))
        } ?: CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null))
        invokeJS(callbackToWeb)
    }

    /**
     * Same pattern as auth_refreshAccessToken: the listener owns any reply.
     */
    @JavascriptInterface
    fun auth_signIn(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onSignIn(jsBridgeRequest)
        }
    }

    /**
     * Same pattern as auth_refreshAccessToken: the listener owns any reply.
     */
    @JavascriptInterface
    fun auth_signInWithSms(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onSignInWithSms(jsBridgeRequest)
        }
    }

    /**
     * Same pattern as auth_refreshAccessToken: the listener owns any reply.
     */
    @JavascriptInterface
    fun auth_signOut(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onSignOut(jsBridgeRequest)
        }
    }

    /**
     * The reply is sent only when the listener runs the callback, and the callbackId is read from
     * the request at that moment.
     */
    @JavascriptInterface
    fun closeSocket(response: String) {
        listener.onCloseSocket {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Like closeSocket: no params are read, and SUCCESS waits for the listener's callback.
     */
    @JavascriptInterface
    fun closeWebview(response: String) {
        listener.onCloseWebView() {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Parses the whole request, not the params text, so the text sits at params.text. A failed
     * parse or a missing text gives FAILURE. SUCCESS is sent right after onCopyText returns.
     */
    @JavascriptInterface
    fun copyText(response: String) {
        val param = JsonParser.fromJson(response, CopyTextParameter::class.java)?.params?.text
        if (param != null) {
            listener.onCopyText(
                param
            )
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * SUCCESS with no data, sent once the listener signals through the callback.
     */
    @JavascriptInterface
    fun didFinishRendering(response: String) {
        listener.didFinishRendering {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Wraps the listener's value in an object; for example, a clientId of abc is sent as data
     * {"clientId":"abc"}.
     */
    @JavascriptInterface
    fun getClientId(response: String) {
        listener.getClientId {
            invokeJS(
                CallbackToWeb(
                    getCallbackId(response),
                    CallbackData(
                        CallbackStatus.SUCCESS.rawValue,
                        checkNotNull(JsonParser.moshi.adapter(Map::class.java)) {
                            "Error getting adapter from Moshi"
                        }.toJson(
                            mapOf("clientId" to it)
                        )
                    )
                )
            )
        }
    }

    /**
     * The boxed Boolean type makes Moshi look up the java.lang.Boolean adapter, so true is sent as
     * data "true".
     */
    @JavascriptInterface
    fun getIsBalanceMasked(response: String) {
        listener.getBalanceMasked {
            invokeJS(
                CallbackToWeb(
                    getCallbackId(response),
                    CallbackData(
                        CallbackStatus.SUCCESS.rawValue,
                        checkNotNull(JsonParser.moshi.adapter(Boolean::class.javaObjectType)) {
                            "Error getting adapter from Moshi"
                        }.toJson(it)
                    )
                )
            )
        }
    }

    /**
     * Takes two callbacks from the listener. The first sends the token's toString as SUCCESS data.
     * The second sends FAILURE with {"code":"OFFLINE_PAYMENT_UNAVAILABLE"}, built from the enum
     * constant's name. Either one is followed by COMPLETE.
     */
    @JavascriptInterface
    fun getOfflineOneTimeCodeConfig(response: String) {
        listener.getOfflineOneTimeCodeConfig(
            { oneTimeCodeToken ->
                invokeJS(
                    CallbackToWeb(
                        getCallbackId(response),
                        CallbackData(CallbackStatus.SUCCESS.rawValue, oneTimeCodeToken.toString())
                    )
                )
            },
            {
                invokeJS(
                    CallbackToWeb(
                        getCallbackId(response),
                        CallbackData(
                            CallbackStatus.FAILURE.rawValue,
                            checkNotNull(JsonParser.moshi.adapter(Map::class.java)) {
                                "Error getting adapter from Moshi"
                            }.toJson(
                                mapOf("code" to OffLineConfigError.OFFLINE_PAYMENT_UNAVAILABLE.name)
                            )
                        )
                    )
                )
            }
        )
    }

    /**
     * The status is sent through toString, not Moshi, so its text form is whatever that type's
     * toString returns.
     */
    @JavascriptInterface
    fun getSdkGlobalServiceStatus(response: String) {
        listener.getSdkGlobalServiceStatus {
            invokeJS(
                CallbackToWeb(
                    getCallbackId(response),
                    CallbackData(
                        CallbackStatus.SUCCESS.rawValue,
                        it.toString()
                    )
                )
            )
        }
    }

    /**
     * Calls invokeJsInternal directly, so the page gets only a COMPLETE message and never a
     * SUCCESS one.
     */
    @JavascriptInterface
    fun invalidateBalanceCache(response: String) {
        listener.onInvalidateBalanceCache {
            invokeJsInternal(
                CallbackToWeb(
                    getCallbackId(response),
                    CallbackData(CallbackStatus.COMPLETE.rawValue, null)
                )
            )
        }
    }

    fun invokeJS(
        responseToWeb: CallbackToWeb,
        shouldCallCompletionCallback: Boolean = true
    ) {
        invokeJsInternal(responseToWeb)

        if (shouldCallCompletionCallback) {
            invokeJsInternal(
                CallbackToWeb(
                    responseToWeb.callbackId,
                    CallbackData(CallbackStatus.COMPLETE.rawValue, null)
                )
            )
        }
    }

    /**
     * The listener reports null on success or an error value, whose name is sent as FAILURE data
     * {"errorCode": name}. If the params fail to parse, nothing is sent at all.
     */
    @JavascriptInterface
    fun openWebview(response: String) {
        val json = getParams(response)
        JsonParser.fromJson(json, OpenWebViewParameter::class.java)?.also { jsBridgeResponse ->
            listener.onOpenWebView(jsBridgeResponse.style, jsBridgeResponse.url) {
                invokeJS(
                    if (it == null)
                        CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null))
                    else CallbackToWeb(
                        getCallbackId(response),
                        CallbackData(
                            CallbackStatus.FAILURE.rawValue,
                            checkNotNull(JsonParser.moshi.adapter(Map::class.java)) {
                                "Error getting adapter from Moshi"
                            }.toJson(
                                mapOf("errorCode" to it.name)
                            )
                        )
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun pageWillAppear(response: String) {
        // Captured once and reused for every time the observer fires.
        val callbackId = getCallbackId(response)
        listener.onPageWillAppearObserver {
            // false means no COMPLETE is sent, so the page's callback stays registered for later
            // calls of the observer.
            invokeJS(
                CallbackToWeb(
                    callbackId,
                    CallbackData(CallbackStatus.SUCCESS.rawValue, null)
                ),
                false
            )
        }
    }

    /**
     * Reads no params; SUCCESS waits for the listener's callback.
     */
    @JavascriptInterface
    fun playSound(response: String) {
        listener.onPlaySound {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Only the callbackId is passed on. The listener must build and send the reply itself, since
     * this method sends nothing.
     */
    @JavascriptInterface
    fun profile_getSecurity(response: String) {
        listener.onGetSecurity(getCallbackId(response))
    }

    /**
     * Passes the activated flag and the callbackId, leaving the reply to the listener. A params
     * text that parses to null drops the call.
     */
    @JavascriptInterface
    fun profile_setSecurity(response: String) {
        JsonParser.fromJson(getParams(response), SetSecurityParameter::class.java)?.also { jsBridgeResponse ->
            listener.onSetSecurity(jsBridgeResponse.activated, getCallbackId(response))
        }
    }

    /**
     * Like copyText, parses the whole request and reads params.volume. A missing volume gives
     * FAILURE. SUCCESS is sent right after onSetSoundVolume returns.
     */
    @JavascriptInterface
    fun profile_setSoundVolume(response: String) {
        val volume = JsonParser.fromJson(response, SoundManagerParameter::class.java)?.params?.volume
        if (volume != null) {
            listener.onSetSoundVolume(volume)
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * SUCCESS with no data once the listener's callback runs.
     */
    @JavascriptInterface
    fun reloadPaymentScreen(response: String) {
        listener.reloadPaymentScreen {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * Same pattern as the auth_ calls: the whole request goes to the listener and no reply is sent
     * here.
     */
    @JavascriptInterface
    fun requestInternal(response: String) {
        JsonParser.fromJson(response, RequestServerEntity::class.java)?.also { jsBridgeRequest ->
            listener.onRequestInternal(jsBridgeRequest)
        }
    }

    /**
     * Needs an "accessToken" key in params; without it, FAILURE is sent at once. With it, SUCCESS
     * waits until the listener has run its callback.
     */
    @JavascriptInterface
    fun saveAccessToken(response: String) {
        val jsonObject = JSONObject(getParams(response))
        if (jsonObject.has("accessToken")) {
            listener.onSaveAccessToken(jsonObject.getString("accessToken")) {
                invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
            }
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * Needs an "expiresAt" key, then passes the whole params object to the listener. A missing key
     * and a false result from the listener both produce FAILURE with {"code":"INVALID_PARAMS"}, so
     * the page cannot tell the two apart.
     */
    @JavascriptInterface
    fun saveOfflineOneTimeCodeConfig(response: String) {
        val jsonObject = JSONObject(getParams(response))
        if (jsonObject.has("expiresAt")) {
            listener.saveOfflineOneTimeCodeConfig(jsonObject) { success ->
                if (success) {
                    invokeJS(
                        CallbackToWeb(
                            getCallbackId(response),
                            CallbackData(CallbackStatus.SUCCESS.rawValue, null)
                        )
                    )
                } else {
                    invokeJS(
                        CallbackToWeb(
                            getCallbackId(response),
                            CallbackData(
                                CallbackStatus.FAILURE.rawValue,
                                checkNotNull(
                                    JsonParser.moshi.adapter(
                                        Map::class.java
                                    )
                                ) { "Error getting adapter from Moshi" }.toJson(
                                    mapOf("code" to OffLineConfigError.INVALID_PARAMS.name)
                                )
                            )
                        )
                    )
                }
            }
        } else {
            invokeJS(
                CallbackToWeb(
                    getCallbackId(response),
                    CallbackData(
                        CallbackStatus.FAILURE.rawValue,
                        checkNotNull(
                            JsonParser.moshi.adapter(
                                Map::class.java
                            )
                        ) { "Error getting adapter from Moshi" }.toJson(
                            mapOf("code" to OffLineConfigError.INVALID_PARAMS.name)
                        )
                    )
                )
            )
        }
    }

    /**
     * A params text that parses to null gives FAILURE at once. Otherwise SUCCESS waits for the
     * listener's save callback.
     */
    @JavascriptInterface
    fun savePaymentMethodList(response: String) {
        val paymentMethodList = JsonParser.fromJson(getParams(response), PaymentMethodList::class.java)
        if (paymentMethodList != null) {
            listener.savePaymentMethodList(paymentMethodList) {
                invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
            }
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * The callbackId comes from the parsed entity, not from getCallbackId. Each socket event sends
     * SUCCESS with the raw event text as data and no COMPLETE. onDisconnect sends the single
     * COMPLETE that closes the page's callback. A failed parse sends nothing.
     */
    @JavascriptInterface
    fun sendSocketMessage(response: String) {
        JsonParser.fromJson(response, PayPaySdkWebSocketEntity::class.java)?.also { jsBridgeRequest ->
            listener.onSendSocketMessage(
                jsBridgeRequest.params,
                object : EventListener {
                    override fun onEvent(event: String) {
                        invokeJS(
                            CallbackToWeb(
                                jsBridgeRequest.callbackId,
                                CallbackData(CallbackStatus.SUCCESS.rawValue, event)
                            ),
                            false
                        )
                    }

                    override fun onDisconnect() {
                        invokeJsInternal(
                            CallbackToWeb(
                                jsBridgeRequest.callbackId,
                                CallbackData(CallbackStatus.COMPLETE.rawValue, null)
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Same flow as sendSocketMessage, except each event is wrapped; an event ping is sent as data
     * {"event":"ping"}.
     */
    @JavascriptInterface
    fun sendSocketMessageInternal(response: String) {
        JsonParser.fromJson(response, PayPaySdkWebSocketEntity::class.java)?.also { jsBridgeRequest ->
            listener.onSendSocketMessageInternal(
                jsBridgeRequest.params,
                object : EventListener {
                    override fun onEvent(event: String) {
                        invokeJS(
                            CallbackToWeb(
                                jsBridgeRequest.callbackId,
                                CallbackData(
                                    CallbackStatus.SUCCESS.rawValue,
                                    checkNotNull(JsonParser.moshi.adapter(Map::class.java)) {
                                        "Error getting adapter from Moshi"
                                    }.toJson(
                                        mapOf("event" to event)
                                    )
                                )
                            ),
                            false
                        )
                    }

                    override fun onDisconnect() {
                        invokeJsInternal(
                            CallbackToWeb(
                                jsBridgeRequest.callbackId,
                                CallbackData(CallbackStatus.COMPLETE.rawValue, null)
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Only state.value reaches the listener. The reply is sent right after setBalanceMasked
     * returns.
     */
    @JavascriptInterface
    fun setIsBalanceMasked(response: String) {
        val state = JsonParser.fromJson(getParams(response), BalanceMaskedParameter::class.java)
        if (state != null) {
            listener.setBalanceMasked(state.value)
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * Only paymentMethodId is passed on. A params text that parses to null gives FAILURE.
     */
    @JavascriptInterface
    fun setLastSelectedPaymentMethod(response: String) {
        val selectedPaymentMethod =
            JsonParser.fromJson(getParams(response), SelectedPaymentMethod::class.java)
        if (selectedPaymentMethod != null) {
            listener.setLastSelectedPaymentMethod(selectedPaymentMethod.paymentMethodId)
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * Needs a "value" key in params, which is read as a double. Without the key, FAILURE is sent
     * and the listener is not called.
     */
    @JavascriptInterface
    fun setScreenBrightness(response: String) {
        val jsonObject = JSONObject(getParams(response))
        if (jsonObject.has("value")) {
            listener.onSetScreenBrightness(jsonObject.getDouble("value"))
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * Reads params from the whole request, like copyText. Missing data gives FAILURE at once.
     * Otherwise SUCCESS waits for the listener's callback.
     */
    @JavascriptInterface
    fun share(response: String) {
        val shareData = JsonParser.fromJson(response, ShareParameter::class.java)?.params
        if (shareData != null) {
            listener.onShareData(shareData) {
                invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
            }
        } else {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.FAILURE.rawValue, null)))
        }
    }

    /**
     * Like profile_getSecurity: only the callbackId goes to the listener, which owns the reply.
     */
    @JavascriptInterface
    fun startBiometricAuthentication(response: String) {
        listener.onAuthenticate(getCallbackId(response))
    }

    /**
     * SUCCESS with no data once the listener's callback runs.
     */
    @JavascriptInterface
    fun startOfflinePayment(response: String) {
        listener.startOfflinePayment {
            invokeJS(CallbackToWeb(getCallbackId(response), CallbackData(CallbackStatus.SUCCESS.rawValue, null)))
        }
    }

    /**
     * The callbackId is captured before scanning starts. A null error sends SUCCESS with
     * QrCodeResponse built from the code. Otherwise FAILURE is sent, with the error constant's
     * name placed in that same constructor slot. If serialization throws, the data is empty. Both
     * outcomes are followed by COMPLETE.
     */
    @Suppress("LongMethod")
    @JavascriptInterface
    fun transaction_scanCode(response: String) {
        val callbackId = getCallbackId(response)
        listener.onScanCode { callback ->
            when (callback.error) {
                null -> invokeJS(
                    CallbackToWeb(
                        callbackId,
                        CallbackData(
                            CallbackStatus.SUCCESS.rawValue,
                            QrCodeResponse(callback.code).let { qrCodeResponse ->
                                try {
                                    JsonParser.moshi.adapter(QrCodeResponse::class.java).toJson(qrCodeResponse)
                                        .orEmpty()
                                } catch (e: Exception) {
                                    ""
                                }
                            }
                        )
                    )
                )

                else -> invokeJS(
                    CallbackToWeb(
                        callbackId,
                        CallbackData(
                            CallbackStatus.FAILURE.rawValue,
                            QrCodeResponse(callback.error.name).let { qrCodeResponse ->
                                try {
                                    JsonParser.moshi.adapter(QrCodeResponse::class.java).toJson(qrCodeResponse)
                                        .orEmpty()
                                } catch (e: Exception) {
                                    ""
                                }
                            }
                        )
                    )
                )
            }
        }
    }
}
