/*
 * Opens a sign-in or payment flow from a host Activity, choosing between an external app and the
 * in-SDK PayPayActivity. show first checks SdkState for a non-blank access token together with the
 * stored permission flag, and if both hold it goes straight to PayPayActivity. Otherwise, when the
 * external app package is installed and the device API level meets SdkState's minimum, it asks the
 * server for a sign-in session and hands the session's login URL to that app. A server error falls
 * back to PayPayActivity, so every path ends in one of the two screens or in the external app.
 */
package jp.dalronex.android.ext.sdk.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.signin.PaySdkBase
import app.signin.SessionResponseHandler
import app.signin.SignInCallback
import auth.SdkState
import jp.dalronex.android.ext.sdk.PayPayActivity
import jp.dalronex.android.ext.sdk.network.entity.PayPaySignInSession
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams

class PayPayScreen {

    companion object {
        var didDismiss: ((List<String>) -> Unit)? = null
        internal val errorMessage = arrayListOf<String>()

        fun show(activity: Activity, clientMetadata: String = "", screen: Screen = Screen.QRCODE) {

            // Reading SdkState can throw UninitializedPropertyAccessException when its stores are
            // not set yet. The exception is swallowed so the call falls through to the
            // app-or-activity choice below instead of failing.
            try {
                // Already signed in with permission granted: open the in-SDK screen directly
                val accessToken = SdkState.accessTokenStore.getAccessToken()
                if (accessToken != null) {
                    val permissionGranted = SdkState.preferences?.getBoolean("isPermissionGranted", false) ?: false
                    if (accessToken.isNotBlank() && permissionGranted) {
                        startPayPayActivity(activity, clientMetadata, screen)
                        return
                    }
                }
            } catch (ignored: UninitializedPropertyAccessException) {
            }

            // A missing minimum API level counts as 0, which leaves only the package check to
            // decide. For example, with SDK_INT 30 a minimum of 26 takes the session path, while a
            // minimum of 31 opens PayPayActivity.
            if ((activity.packageManager.getLaunchIntentForPackage("jp.ne.paypay.android.app") != null)
                && (Build.VERSION.SDK_INT >= (SdkState.consumerAppMinApiLevel?.toInt() ?: 0))
            ) {
                getPayPaySignInSession(activity, clientMetadata, screen)
            } else {
                startPayPayActivity(activity, clientMetadata, screen)
            }
        }

        /**
         * Reuses the external app's launch intent but replaces its action and data with the
         * session's login URL. If the package is not installed, the launch intent is null and
         * nothing starts.
         */
        internal fun startPayPayApp(activity: Activity, session: PayPaySignInSession) {
            activity.packageManager.getLaunchIntentForPackage("jp.ne.paypay.android.app")?.apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(session.loginUrl)
                activity.startActivity(this)
            }
        }

        private fun getPayPaySignInSession(activity: Activity, clientMetadata: String, screen: Screen) {
            val client = PaySdkBase()
            val requestParams = RequestServerParams(
                "/sdk/v1/getPayPaySignInSession",
                "GET",
                mutableMapOf("redirectUrl" to SdkState.deeplinkUrl)
            )
            // On success the external app is launched first, and the session id is stored
            // encrypted afterwards. A null session id removes any stored one, so an earlier
            // session's id is not kept.
            client.execute(requestParams, SessionResponseHandler(client, object : SignInCallback {
                override fun onSuccess(session: PayPaySignInSession) {
                    startPayPayApp(activity, session)
                    val accountStore = SdkState.accountStore
                    val sessionId = session.sessionId
                    if (sessionId != null) {
                        accountStore.prefs.putEncryptedValue(accountStore.application, "SessionId", sessionId)
                    } else {
                        accountStore.prefs.removeValue(accountStore.application, "SessionId")
                    }
                }

                override fun onError() {
                    startPayPayActivity(activity, clientMetadata, screen)
                }
            }
            ), false)
        }

        /**
         * The metadata extra is added only when it is non-blank, so show's default argument leaves
         * it out. The screen enum is always sent under the SCREEN key.
         */
        internal fun startPayPayActivity(activity: Activity, clientMetadata: String?, screen: Screen) {
            val intent = Intent(activity, PayPayActivity::class.java)
            if (clientMetadata?.isNotBlank() == true) intent.putExtra("CLIENT-METADATA", clientMetadata)
            intent.putExtra("SCREEN", screen)
            activity.startActivity(intent)
        }
    }
}
