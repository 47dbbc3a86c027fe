/*
 * Declares the host operations a web page can call through the bridge: saving payment and balance
 * settings, device features such as sound, brightness, clipboard and screenshots, account
 * requests, socket messaging, code scanning and opening further pages. Results mostly come back
 * through completion or result lambdas instead of return values. The security and authentication
 * calls take a callbackId string and have no lambda. Several members declare checked exceptions,
 * so Java callers must handle JSON, IO or URI syntax failures.
 */
package jp.dalronex.android.ext.sdk.jsBridge

import app.network.EventListener
import java.io.IOException
import java.net.URISyntaxException
import org.json.JSONException
import org.json.JSONObject
import jp.dalronex.android.ext.sdk.entity.jsBridge.OpenWebViewError
import jp.dalronex.android.ext.sdk.entity.jsBridge.OpenWebViewStyle
import jp.dalronex.android.ext.sdk.entity.jsBridge.QrCodeScanCallback
import jp.dalronex.android.ext.sdk.network.entity.PayPaySdkWebSocketParameter
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodList
import jp.dalronex.android.ext.sdk.network.entity.RequestServerEntity
import jp.dalronex.android.ext.sdk.network.entity.ShareData

internal interface WebAppInterface {
    fun setLastSelectedPaymentMethod(value: String)
    fun savePaymentMethodList(paymentMethodList: PaymentMethodList, completionCallback: () -> Unit)
    fun setBalanceMasked(value: Boolean)
    fun getBalanceMasked(completionCallback: (Boolean) -> Unit)
    fun onInvalidateBalanceCache(callback: () -> Unit)
    fun getClientId(completionCallback: (String) -> Unit)
    @Throws(JSONException::class)
    fun saveOfflineOneTimeCodeConfig(config: JSONObject, completionCallback: (Boolean) -> Unit)
    @Throws(JSONException::class)
    fun getOfflineOneTimeCodeConfig(completionCallback: (JSONObject?) -> Unit, failureCallback: () -> Unit)
    @Throws(JSONException::class)
    fun getSdkGlobalServiceStatus(completionCallback: (JSONObject?) -> Unit)
    @Throws(IOException::class)
    fun onShareData(data: ShareData, completionCallback: () -> Unit)
    fun onSetSoundVolume(soundVolumeRange: Int)
    /**
     * The only member that returns a value directly; every other one returns Unit.
     */
    fun onGetSoundVolume(): Int
    fun onPlaySound(completionCallback: () -> Unit)
    /**
     * Receives the new setting directly but returns nothing; any outcome can only be tied to the
     * request by callbackId.
     */
    fun onSetSecurity(isBiometricEnable: Boolean, callbackId: String)
    fun onSetScreenBrightness(value: Double)
    fun onSetPermissionStatus(value: Boolean)
    fun onGetSecurity(callbackId: String)
    fun didFinishRendering(completionCallback: () -> Unit)
    fun onCopyText(clipboardText: String)
    fun onRegisterUser(request: RequestServerEntity)
    fun onSignInWithSms(request: RequestServerEntity)
    fun onSignIn(request: RequestServerEntity)
    fun onSignOut(request: RequestServerEntity)
    fun onRefreshAccessToken(request: RequestServerEntity)
    fun onRequestInternal(request: RequestServerEntity)

    fun onAuthenticate(callbackId: String)
    fun onCloseWebView(completionCallback: () -> Unit)
    fun reloadPaymentScreen(completionCallback: () -> Unit)

    fun onPageWillAppearObserver(callback: () -> Unit)

    fun onSaveAccessToken(accessToken: String, completionCallback: () -> Unit)

    fun onScreenshotSettingChange(
        isScreenshotEnable: Boolean,
        completionCallback: () -> Unit,
    )

    @Throws(JSONException::class)
    fun startOfflinePayment(completionCallback: () -> Unit)
    fun onCloseSocket(completionCallback: () -> Unit)
    /**
     * Shares its exact signature with onSendSocketMessageInternal; both report through the
     * EventListener rather than a lambda.
     */
    @Throws(URISyntaxException::class)
    fun onSendSocketMessage(parameter: PayPaySdkWebSocketParameter, listener: EventListener)
    @Throws(URISyntaxException::class)
    fun onSendSocketMessageInternal(parameter: PayPaySdkWebSocketParameter, listener: EventListener)
    fun onScanCode(callback: (QrCodeScanCallback) -> Unit)
    /**
     * The callback takes a nullable OpenWebViewError: null when the page opened.
     */
    fun onOpenWebView(style: OpenWebViewStyle, url: String, callback: (OpenWebViewError?) -> Unit)
}
