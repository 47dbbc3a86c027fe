/*
 * Chooses the web page URL to open and keeps the permission flag in SDK preferences. getWebPageUrl
 * takes its base from the paypay.webUrl system property if set, otherwise from the configured
 * environment's endpoints. It picks the path by asking hasSession, which needs both a non-blank
 * access token and a stored true isPermissionGranted. setPermissionGranted writes that same flag,
 * so its value changes which page is returned. isDeviceSecure separately reports whether the
 * keyguard is secured.
 */
package hosts

import android.app.KeyguardManager
import android.content.Context
import auth.EndpointFactory
import auth.SdkState
import jp.dalronex.android.ext.sdk.Environment
import jp.dalronex.android.ext.sdk.presenter.Screen

object SdkHelper {

    /**
     * 表示するページのURLを返す。セッションの状態に応じてログイン or 直接遷移を決定する
     */
    fun getWebPageUrl(screen: Screen): String {
        return if (hasSession()) {
            val endpoints = webEndpoints()
            when (screen) {
                // QRCODE opens the payment code page; every other screen opens top-up.
                Screen.QRCODE -> "${System.getProperty("paypay.webUrl") ?: endpoints.getWebUrl()}/transaction/payment/code"
                else -> "${System.getProperty("paypay.webUrl") ?: endpoints.getWebUrl()}/transaction/topup"
            }
        } else {
            // Without a session the sign-in page is returned whatever screen was asked for.
            val endpoints = webEndpoints()
            "${System.getProperty("paypay.webUrl") ?: endpoints.getWebUrl()}/auth/sign-in"
        }
    }

    /**
     * セッションが有効かどうかを確認する
     */
    private fun hasSession(): Boolean {
        return try {
            val accessToken = SdkState.accessTokenStore.getAccessToken()
            val isPermissionGranted = SdkState.preferences?.getBoolean("isPermissionGranted", false) ?: false
            !accessToken.isNullOrBlank() && isPermissionGranted
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
    }

    /**
     * Web側のエンドポイントを取得する
     */
    private fun webEndpoints(): EndpointFactory.Endpoints {
        // Missing configuration falls back to production endpoints.
        val environment = SdkState.configuration?.environment ?: Environment.PRD
        return when (environment) {
            Environment.PRD -> EndpointFactory.ProductionEndpoints()
            Environment.STG -> EndpointFactory.StagingEndpoints()
            Environment.CANARY -> EndpointFactory.CanaryEndpoints()
            Environment.SANDBOX -> EndpointFactory.SandboxEndpoints()
            Environment.QA -> EndpointFactory.QaEndpoints()
            Environment.SIT -> EndpointFactory.SitEndpoints()
        }
    }

    fun isDeviceSecure(context: Context): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // No KeyguardManager counts as not secure.
        return km?.isKeyguardSecure ?: false
    }

    /**
     * 呼び出し先のアプリ権限情報をストレージに更新する
     */
    fun setPermissionGranted(permissionGranted: Boolean) {
        // Nothing is written when preferences are null. The inner apply() is the editor's own,
        // which saves asynchronously.
        SdkState.preferences?.edit()?.apply {
            putBoolean("isPermissionGranted", permissionGranted)
            apply()
        }
    }
}
