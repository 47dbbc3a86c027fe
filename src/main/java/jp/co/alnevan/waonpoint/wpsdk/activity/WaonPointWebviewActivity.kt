/*
 * Hosts the SDK web page and acts as the native side of its JavaScript bridge. onCreate either
 * loads the given URL directly or starts a PKCE authorize flow. Through NativeMethods the page
 * later calls tokenIssue with a code, discontinue or revokeCredential, and their network callbacks
 * go through post before touching the WebView or showing dialogs. codeVerifier and targetUrl are
 * shared between authenticate and tokenIssue, so authenticate must run first in the same instance.
 */
package jp.co.alnevan.waonpoint.wpsdk.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.UUID
import jp.co.alnevan.waonpoint.wpsdk.R
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.callback.AuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.PageEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.SimpleApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.databinding.DialogConfirmBinding
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import jp.co.alnevan.waonpoint.wpsdk.model.DiscontinueResult
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Credential
import jp.co.alnevan.waonpoint.wpsdk.model.internal.TokenResponse
import jp.co.alnevan.waonpoint.wpsdk.utils.DownloadHelper
import jp.co.alnevan.waonpoint.wpsdk.utils.SdkResources
import jp.co.alnevan.waonpoint.wpsdk.web.NativeMethods
import jp.co.alnevan.waonpoint.wpsdk.web.PkceHelper
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * SDKのWeb画面。ページは JS ブリッジ [NativeMethods]（名前 "NativeMethods"）を通じて認証情報の取得、
 * 認可コードの受け渡し、解除などを行う。
 *
 * Extras: "urlKey" (page to show; null for the authentication/registration flow),
 * "needAuthenticationFlagKey", "oauthDataKey" (Basic credentials for the token request), "state".
 */
class WaonPointWebviewActivity : BrightControlActivity() {

    /** カード情報による認証のパラメータ。 */
    class AuthCardParam(val callback: AuthEventCallback, val cardInfo: String, val state: String?)

    companion object {
        /**
         * Page scripts call the bridge under this global name, so changing it breaks every script
         * that uses it.
         */
        private const val JS_INTERFACE_NAME = "NativeMethods"
    }

    /** The page shown last (javascript: calls aside). */
    internal var currentUrl: String? = null

    private lateinit var webView: WebView
    private lateinit var sdkResources: SdkResources
    private lateinit var downloadHelper: DownloadHelper
    /**
     * Read once in onCreate from the client; page-closed and success events are sent to it.
     */
    private var callback: PageEventCallback? = null
    /**
     * Placed verbatim after "Basic " in the token request's Authorization header.
     */
    private var oauthData: String? = null
    /**
     * Used as the OAuth state when present; otherwise authenticate falls back to the client's
     * authParam state, then to a random UUID.
     */
    private var state: String? = null

    /** The page to show once authentication succeeds; null closes the screen instead. */
    private var targetUrl: String? = null
    /**
     * Set by each authenticate call and sent with the code in tokenIssue; a new authenticate
     * overwrites it, so only the latest authorize page's code can be exchanged.
     */
    private var codeVerifier: String? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wp_view)
        sdkResources = SdkResources(resources)
        downloadHelper = DownloadHelper(this)
        callback = WaonPointClient.wpClient.pageEventCallback
        oauthData = intent.getStringExtra("oauthDataKey")
        state = intent.getStringExtra("state")

        webView = findViewById(R.id.wp_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // NativeMethods receives this activity, which lets page scripts reach its internal
        // methods.
        webView.addJavascriptInterface(NativeMethods(this), JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            // Recording at navigation start makes currentUrl follow redirects and link clicks, not
            // only loadUrl calls.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                currentUrl = url
            }
        }
        // Downloads go to DownloadHelper, which also receives permission results in
        // onRequestPermissionsResult.
        webView.setDownloadListener { url, _, _, mimeType, _ ->
            downloadHelper.downloadRequest(url, mimeType)
        }

        val url = intent.getStringExtra("urlKey")
        // With the flag set, url may be null and becomes the post-authentication target; without
        // it urlKey is required, since the !! throws on null.
        if (intent.getBooleanExtra("needAuthenticationFlagKey", false)) {
            authenticate(url)
        } else {
            loadUrl(url!!)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        downloadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // isFinishing separates a real close from a recreation after a configuration change, so
        // onPageClosed fires once per closed screen.
        if (isFinishing) {
            callback?.onPageClosed()
        }
        super.onDestroy()
    }

    /** Loads the authorize page (PKCE); [url] is shown once a token is issued. */
    internal fun authenticate(url: String?) {
        LogUtil.debug("WebView authenticate")
        targetUrl = url
        val verifier = PkceHelper.generateCodeVerifier()
        codeVerifier = verifier
        val client = WaonPointClient.wpClient
        // Example: with no state extra and no authParam state, each call gets a fresh random UUID.
        val authState = state ?: client.authParam?.state ?: UUID.randomUUID().toString()
        val builder = sdkResources.getApigeeUrl(R.string.page_authenticate).toHttpUrl().newBuilder()
        // makeAuthParams builds the query from the licence, state and verifier; the builder
        // percent-encodes each value.
        sdkResources.makeAuthParams(client.licence, authState, verifier).forEach { (key, value) ->
            builder.addQueryParameter(key, value)
        }
        loadUrl(builder.build().toString())
    }

    /** Exchanges the authorization code handed over by the page for tokens. */
    internal fun tokenIssue(authorizationCode: String, smartPhoneManagementId: String) {
        LogUtil.debug("WebView tokenIssue")
        val client = WaonPointClient.wpClient
        // Builds a form body in the authorization-code grant format, pairing the code with the
        // verifier saved by authenticate.
        val body = "grant_type=authorization_code" +
                "&code=$authorizationCode" +
                "&redirect_uri=${sdkResources.getString(R.string.auth_redirect_url)}" +
                "&code_verifier=$codeVerifier"
        client.apiClient.post(
            sdkResources.getApigeeUrl(R.string.api_token),
            mapOf("Authorization" to "Basic $oauthData"),
            null,
            body,
            jp.co.alnevan.waonpoint.wpsdk.web.ApiClient.ResponseType.TokenResponse,
            object : SimpleApiRequestCallback<TokenResponse>() {
                override fun onSuccess(response: TokenResponse) {
                    // Tokens are stored under the member id, together with the id handed over by
                    // the page, before anyone is notified.
                    client.wpStorageManager.saveCredential(
                        client.clubOrgMemberId,
                        Credential(response.accessToken, response.refreshToken, smartPhoneManagementId)
                    )
                    callback?.onAuthenticationSuccess()
                    post {
                        showConfirmDialog(
                            R.string.message_tokenIssue_complete_title,
                            R.string.message_tokenIssue_positive_button
                        ) {
                            // Continues to targetUrl if authenticate was given one; otherwise the
                            // screen closes.
                            targetUrl?.let { loadUrl(it) } ?: finish()
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtil.debug("tokenIssue failed: $message")
                    // Any token failure replaces the page with a static error page and clears
                    // currentUrl.
                    loadUnknownErrorPage()
                }
            },
            "application/x-www-form-urlencoded"
        )
    }

    /** Discontinues at the page's request; the result is shown in a dialog that closes the screen. */
    internal fun discontinue() {
        WaonPointClient.wpClient.discontinueWebPage(object : SimpleApiRequestCallback<DiscontinueResult>() {
            override fun onSuccess(response: DiscontinueResult) {
                callback?.onDiscontinueSuccess()
                post {
                    showConfirmDialog(
                        R.string.message_discontinue_complete_title,
                        R.string.message_discontinue_positive_button
                    ) { finish() }
                }
            }

            override fun onFailure(message: String) {
                LogUtil.debug("discontinue failed: $message")
                post {
                    // On failure the dialog only closes itself, and the screen stays open.
                    showConfirmDialog(
                        R.string.message_discontinue_failure_title,
                        R.string.message_discontinue_positive_button
                    ) {}
                }
            }
        })
    }

    /** The page reports the credential revoked: the token is deleted here and revoked, and the screen closes. */
    internal fun revokeCredential() {
        // Only success is overridden here, so a failure gets whatever SimpleApiRequestCallback
        // does by default.
        WaonPointClient.wpClient.discontinueToApigee(object : SimpleApiRequestCallback<DiscontinueResult>() {
            override fun onSuccess(response: DiscontinueResult) {
                callback?.onDiscontinueSuccess()
                post { finish() }
            }
        })
    }

    internal fun loadUnknownErrorPage() {
        post {
            // currentUrl is cleared because the inline error page has no URL to report.
            currentUrl = null
            webView.loadData("<html><body><p>unknown error</p></body></html>", "text/html", "utf-8")
        }
    }

    internal fun loadUrl(url: String) {
        post {
            // javascript: URLs run script in the current page, so they must not replace the
            // recorded page URL.
            if (!url.startsWith("javascript:")) {
                currentUrl = url
            }
            webView.loadUrl(url)
        }
    }

    private fun showConfirmDialog(titleRes: Int, positiveRes: Int, onPositive: () -> Unit) {
        val binding = DialogConfirmBinding.inflate(layoutInflater)
        // The dialog is not cancelable, so it ends only through the positive button, which always
        // runs onPositive after dismissing.
        val dialog = AlertDialog.Builder(this).setView(binding.root).setCancelable(false).create()
        binding.dialogTitle.setText(titleRes)
        // The shared layout has a negative button; hiding it leaves a single choice.
        binding.dialogNegativeButton.visibility = View.GONE
        binding.dialogPositiveButton.setText(positiveRes)
        binding.dialogPositiveButton.setOnClickListener {
            dialog.dismiss()
            onPositive()
        }
        dialog.show()
    }
}
