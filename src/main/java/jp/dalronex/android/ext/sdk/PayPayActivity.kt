/*
 * Hosts a WebView payment screen and serves as the target of its JavaScript bridge. PayPayJsBridge
 * is exposed to page scripts as "messageHandlers" and calls the WebAppInterface methods here,
 * which reply through invokeJS using the caller's callbackId. Every page load starts either a
 * load-timeout timer or an offline timer. Load, HTTP and SSL failures go through
 * refreshOfflineScreen, which either switches to a locally stored offline HTML page or shows the
 * error layout. Offline mode can register a one-shot network listener that reloads the online
 * screen, and didFinishRendering completes the return to online. Shared state is kept in SdkState,
 * SdkFlags and several preference keys, and a successful sign-out clears them.
 */
package jp.dalronex.android.ext.sdk

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar

import io.socket.client.IO

import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackData
import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackStatus
import jp.dalronex.android.ext.sdk.entity.jsBridge.CallbackToWeb
import jp.dalronex.android.ext.sdk.entity.jsBridge.OpenWebViewError
import jp.dalronex.android.ext.sdk.entity.jsBridge.OpenWebViewStyle
import jp.dalronex.android.ext.sdk.entity.jsBridge.QrCodeReadingError
import jp.dalronex.android.ext.sdk.entity.jsBridge.QrCodeScanCallback
import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityError
import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityParameter
import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityType
import jp.dalronex.android.ext.sdk.jsBridge.PayPayJsBridge
import jp.dalronex.android.ext.sdk.jsBridge.WebAppInterface
import jp.dalronex.android.ext.sdk.network.entity.GlobalConfigPayload
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.PayPaySdkWebSocketParameter
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodList
import jp.dalronex.android.ext.sdk.network.entity.RequestServerEntity
import jp.dalronex.android.ext.sdk.network.entity.ShareData
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import jp.dalronex.android.ext.sdk.presenter.Screen

import auth.AppDataManager
import auth.BiometricAuthenticator
import auth.SdkFlags
import auth.SdkState
import auth.SecurityCallback
import auth.EndpointFactory

import app.network.EventListener
import app.network.NetworkFactory
import app.network.SocketClient

import app.network2.NetworkAvailabilityState

import app.offline.OfflineViewModel

import app.prefs.secure.PrefsKeys

import app.viewmodel.RepositoryViewModelFactory

import hosts.BrowserPackageFinder
import hosts.FeedbackHelper
import hosts.JsonParser
import hosts.NetworkStatus
import hosts.SdkHelper
import hosts.ShareHelper
import hosts.ShareImageAction
import hosts.ShareImageCallback

import payment.api.request.AccessTokenResultHandler
import payment.api.request.CallbackForwarder
import payment.api.request.HttpApiClient
import payment.api.request.NullableCallbackInvoker
import payment.api.request.ResponseForwarder

import pay.webview.ActivityTracker
import pay.webview.BackPressCallback
import pay.webview.LoadTimeoutTimer
import pay.webview.OfflineTimer

import okhttp3.Request

import org.json.JSONObject

/**
 * Besides the bridge interface, it implements ActivityTracker (background time and inactivity
 * timeout) and SecurityCallback, which receives results from the biometric authenticator created
 * below.
 */
internal class PayPayActivity : AppCompatActivity(), WebAppInterface, ActivityTracker, SecurityCallback {
    /**
     * Created in onCreate. It unregisters itself when it fires and is also unregistered in
     * onDestroy.
     */
    private var offlineReloadHandler: NetworkAvailabilityState? = null
    /**
     * Set each time offline mode is entered. didFinishRendering consumes it to show the
     * back-online snackbar exactly once.
     */
    private var pendingOnlineToast = false
    /**
     * True from showOfflineMode until reloadPaymentScreen. While it is set, the toolbar is not
     * shown again, HTTP errors are not flagged, and refreshOfflineScreen does not re-enter offline
     * mode.
     */
    private var isOffline = false
    /**
     * Wall-clock millis written by recordBackgroundTime. Zero means the app was never
     * backgrounded, and checkTimeout then does nothing.
     */
    private var lastPauseTime: Long = 0
    /**
     * Set by the first reload tap and never cleared. From then on, every error screen disables the
     * reload button for three seconds.
     */
    private var reloadRequested = false
    /**
     * Sent as the CLIENT-METADATA header on every load made through loadUrlWithMetadata. When it
     * is null, no header is added.
     */
    private var clientMetadata: String? = null

    /**
     * While this is true, onPageFinished leaves the error layout visible. showErrorScreen and
     * showOfflineMode set it, and the reload paths clear it.
     */
    internal var webErrorShown = false
    /**
     * Help-page mode loads the base URL instead of the screen URL, starts no loading timers, and
     * skips the dismiss callback on timeout and on destroy.
     */
    private var shouldShowHelpPage = false
    private var currentScreen: Screen = Screen.QRCODE
    /**
     * Held from onScanCode until onActivityResult delivers the scan outcome. A second scan
     * replaces it.
     */
    private var qrCodeScanCallback: ((QrCodeScanCallback) -> Unit)? = null
    private var jsBridge: PayPayJsBridge? = null
    private lateinit var viewModel: OfflineViewModel

    /**
     * Built with this activity as its callback target, so results arrive through onComplete and
     * onSecurityError.
     */
    private val securityHandler = BiometricAuthenticator(this)

    internal lateinit var webView: WebView
    private lateinit var parentLayout: View
    private lateinit var toolbar: Toolbar
    private lateinit var offlineTopBanner: ConstraintLayout
    private val socketManager = SocketClient()

    /**
     * Captured at the end of initViews so that a brightness request of 0.0 can restore it.
     */
    private var originalBrightness = 1f
    /**
     * Read before any offline styling. didFinishRendering restores it after showOfflineMode has
     * greyed the status bar.
     */
    private var originalStatusBarColor = 0


    private var currentUrl: String? = null
    /**
     * Runs on every onResume once the page registers it through onPageWillAppearObserver.
     */
    private var pageWillAppearCallback: (() -> Unit)? = null

    /**
     * True while the current page's main response had a status of 400 or more while online. It
     * keeps the toolbar visible and the title blank.
     */
    private var isErrorPage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = HttpApiClient()
        // The view model owns the HttpApiClient repository, and every server request from the
        // bridge later goes through viewModel.repository.
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(repository)).get(OfflineViewModel::class.java)

        setContentView(R.layout.paypay_sdk_activity_pay_pay)

        originalStatusBarColor = window.statusBarColor
        initViews()
        // Given this activity as its ActivityTracker and added as a lifecycle observer, so it
        // receives this activity's lifecycle events.
        val application = PayPayApplication().apply {
            activityTracker = this@PayPayActivity
        }
        lifecycle.addObserver(application)
        observeViewModel()

        try {
            // The offline HTML is kept in filesDir/offlinePayment. showOfflineMode loads from this
            // same folder, and a successful sign-out deletes it.
            val packageDir = File(filesDir, "offlinePayment")
            if (!packageDir.exists()) {
                packageDir.mkdirs()
            }
            val savedChecksum = PrefsKeys.instance.getString(this, "offline_package_checksum")
            // The bundled offline.html asset is hashed 1024 bytes at a time. Each digest byte
            // becomes two lowercase hex digits, so byte 10 gives "0a" and the 16-byte digest gives
            // a 32-character string.
            val md = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(1024)
            val inputStream = assets.open("offline.html")
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                md.update(buffer, 0, read)
            }
            val fileChecksum = md.digest().joinToString("") { "%02x".format(it) }

            // Receives the target folder, the stored checksum, the fresh checksum and the assets.
            // Any checksum it publishes through viewModel.checksum is saved by observeViewModel.
            viewModel.copyOfflineHtml(
                packageDir,
                savedChecksum,
                fileChecksum,
                assets
            )

        } catch (e: Exception) {
            // Any failure in this block is only printed, and the activity still starts. Offline
            // mode then uses whatever the folder already holds.
            e.printStackTrace()
        }

        // Global flag that guards registration of the reconnect listener. It is reset here so that
        // this activity can register the listener once.
        SdkFlags.enabled = false
        // When the listener fires, it first unregisters itself so it runs once per registration.
        // It then resets the flag so a later offline entry can register again, and reloads the
        // online screen.
        offlineReloadHandler = NetworkAvailabilityState {
            offlineReloadHandler?.unregister(this)
            SdkFlags.enabled = false
            reloadPaymentScreen {}
        }

        // Tied to this activity's lifecycle through the dispatcher. The toolbar's up arrow also
        // reaches it through onBackPressed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
    }

    /**
     * Written under the same key that onCreate reads back and a successful sign-out removes.
     */
    fun saveOfflineChecksum(context: Context, checksum: String) {
        PrefsKeys.instance.putString(context, "offline_package_checksum", checksum)
    }

    private fun observeViewModel() {
        viewModel.checksum.observe(this) { status ->
            saveOfflineChecksum(this, status)
        }
    }

    /**
     * Binds the views, reads the launch extras, starts the first load and then configures the
     * WebView and its bridge.
     */
    private fun initViews() {
        webView = findViewById(R.id.web_view)
        toolbar = findViewById(R.id.toolbar)
        parentLayout = findViewById(R.id.parent_layout)
        offlineTopBanner = findViewById(R.id.offline_top_banner)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow goes through onBackPressed, so it behaves exactly like the system back
        // action.
        toolbar.setNavigationOnClickListener { goBack(it) }

        shouldShowHelpPage =
            intent.getBooleanExtra("SHOULD_SHOW_HELP_PAGE", false)
        jsBridge = PayPayJsBridge(webView, this)
        intent.getStringExtra("CLIENT-METADATA")?.let {
            clientMetadata = it
        }

        (intent.getSerializableExtra("SCREEN"))?.let {
            if (it is Screen) {
                currentScreen = it
            }
        }

        // Help mode loads the base URL with no loading animation and no timers. Otherwise the
        // loading animation and one of the two timers start before the screen URL is requested.
        val url = if (shouldShowHelpPage) buildBaseUrl()
        else {
            showLoading(true)
            startTimers() // starting the timer here
            SdkHelper.getWebPageUrl(currentScreen)
        }
        loadUrlWithMetadata(url)

        currentUrl = webView.url

        with(webView.settings) {
            javaScriptEnabled = true
        }

        // Exposes the bridge to page JavaScript under the name "messageHandlers". The non-null
        // assertion holds because jsBridge was assigned earlier in this method.
        webView.addJavascriptInterface(jsBridge!!, "messageHandlers")
        webView.webViewClient = PayPayWebViewClient()

        with(webView.settings) {
            // Debugging of web contents is enabled for every environment except PRD, and is also
            // enabled in the qaProd flavor.
            WebView.setWebContentsDebuggingEnabled(SdkState.configuration?.environment != Environment.PRD ||
                BuildConfig.FLAVOR == "qaProd"
            )

            domStorageEnabled = true
            // Multiple-window support, together with automatic window opening, lets page scripts
            // call window.open without a user gesture.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            // The default user agent is kept, and the SDK token is appended after a space.
            userAgentString = "$userAgentString jp.dalronex.sdk.android/2.3.6"
        }

        originalBrightness = window.attributes.screenBrightness
    }

    private lateinit var timeoutTimer: CountDownTimer
    private lateinit var offlineTimer: CountDownTimer


    /**
     * Each timer is cancelled only if it was ever assigned, because reading an unassigned lateinit
     * property throws.
     */
    internal fun cancelTimers() {
        if (::timeoutTimer.isInitialized) timeoutTimer.cancel()
        if (::offlineTimer.isInitialized) offlineTimer.cancel()
    }

    /**
     * Runs at most one timer. On QRCODE, with a signed-in user, a usable config and a positive
     * timeoutTriggerThreshold, OfflineTimer runs for that many seconds truncated to whole seconds,
     * so 7.9 gives 7000 ms. Otherwise LoadTimeoutTimer gets handshakeTimeoutSeconds times 1000 for
     * both arguments, so 30 gives 30000.
     */
    private fun startTimers() {
        val globalConfigResponse = PrefsKeys.instance.getString(this, "global_config")
        val globalConfig =
            JsonParser.fromJson(globalConfigResponse, GlobalConfigPayload::class.java)
        val sdkVersion = Build.VERSION.SDK_INT

        // The decrypted offline_config parsed as JSON. It is null when there is no appDataManager
        // or no stored value.
        val checksum = SdkState.appDataManager?.let {
            it.prefs.getDecryptedValue(it.application, "offline_config")
        }?.let { JSONObject(it) }
        if (currentScreen == Screen.QRCODE) {
            // Signed in means a non-null, non-blank access token and isPermissionGranted set to
            // true. A token store that was never initialized counts as signed out.
            val isSignedIn = try {
                val accessToken = SdkState.accessTokenStore.getAccessToken()
                accessToken != null &&
                    SdkState.preferences?.getBoolean("isPermissionGranted", false) == true &&
                    accessToken.isBlank().not()
            } catch (e: UninitializedPropertyAccessException) {
                false
            }
            if (isSignedIn && viewModel.isConfigUsable(globalConfig, sdkVersion, checksum)) {
                // A threshold that is missing or 0.0 falls through to the load timeout, even when
                // the other offline conditions hold.
                if ((globalConfig?.payload?.offlinePayment?.timeoutTriggerThreshold ?: 0.0) > 0.0) {
                    globalConfig?.payload?.offlinePayment?.timeoutTriggerThreshold?.let { timeoutSeconds ->
                        cancelTimers()
                        offlineTimer = OfflineTimer(this, timeoutSeconds.toLong() * 1000).start()
                    }
                    return
                }
            }
        }
        cancelTimers()
        val interval = SdkState.handshakeTimeoutSeconds * 1000L
        timeoutTimer = LoadTimeoutTimer(this, interval, interval).start()
    }

    /**
     * Sends navigation through the trust check, tracks the current URL and the toolbar state, and
     * turns load failures into the offline or error screen.
     */
    private inner class PayPayWebViewClient : WebViewClient() {
        /**
         * The last response seen for the current page. It is reset on each page start and set by
         * interception and by HTTP errors.
         */
        private var lastHttpResponse: WebResourceResponse? = null
        /**
         * Set when a page starts, so onPageFinished hides the loading animation once per started
         * page.
         */
        private var needsPageLoad: Boolean = false

        /**
         * Every navigation that has a URL is handled here and returns true, so the WebView never
         * loads it by itself. Trusted URLs are loaded again through loadUrlWithMetadata so they
         * carry the metadata header, while other URLs open in a Custom Tab.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?) =
            request?.url?.let {
                val url = it.toString()
                currentUrl = url
                // App-link URLs always leave the WebView, even when they would pass the trust
                // check.
                if (url.startsWith("https://app-link.example") || !isTrustedUrl(url)) {
                    openCustomTab(this@PayPayActivity, url)
                } else {
                    loadUrlWithMetadata(url)
                }
                true
            } ?: super.shouldOverrideUrlLoading(view, request)

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            val response = super.shouldInterceptRequest(view, request)
            lastHttpResponse = response
            return response
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            currentUrl = url

            // On the corporate and service site hosts, the toolbar is hidden unless an error page
            // is flagged. On other hosts it is shown only while online, and left unchanged while
            // offline.
            val host = Uri.parse(url).host ?: ""
            if ((host.contains("corporate-site.example") || host.contains("service-site.example")) && !isErrorPage) {
                toolbar.visibility = View.GONE
            } else if (isOffline == false) {
                toolbar.visibility = View.VISIBLE
            }

            lastHttpResponse = null
            needsPageLoad = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Error pages get a blank title rather than the document title.
            if (isErrorPage) {
                toolbar.title = ""
            } else {
                toolbar.title = view?.title
            }
            // After any finished page the error layout is hidden, unless an error screen or
            // offline mode has set webErrorShown.
            if (!webErrorShown) {
                findViewById<View>(R.id.web_error_layout).visibility = View.GONE
            }

            if (needsPageLoad) {
                showLoading(false)
                needsPageLoad = false
            }
            // refreshOfflineScreen hides the WebView. In offline mode it is shown again once the
            // offline page has finished loading.
            if (isOffline) {
                showLoading(false)
                webView.visibility = View.VISIBLE
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            lastHttpResponse = errorResponse

            // Only an error for the request whose URL equals currentUrl changes the toolbar.
            // Without either URL, the response is recorded and nothing else happens.
            val url = currentUrl ?: return
            val currentRequestUrl = request?.url ?: return

            if (currentRequestUrl == Uri.parse(url)) {
                // When there is no response to read a status code from, the toolbar is hidden and
                // the error flag is cleared.
                val statusCode = lastHttpResponse?.statusCode ?: run {
                    toolbar.visibility = View.GONE
                    isErrorPage = false
                    return
                }
                // A 404 while online shows the toolbar and sets isErrorPage. The same 404 while
                // offline hides the toolbar and clears the flag, so the offline banner remains the
                // only chrome.
                val hasError = statusCode >= 400 && !isOffline
                // Show or hide toolbar
                if (hasError) {
                    toolbar.visibility = View.VISIBLE
                } else {
                    toolbar.visibility = View.GONE
                }
                isErrorPage = hasError
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Subresource failures are ignored. A main-frame failure goes to refreshOfflineScreen,
            // which requests a reconnect reload only for codes accepted by isNetworkError. The
            // description is shown as a toast when enabled and queued for the dismiss callback.
            if (request?.isForMainFrame == true) {
                val errorCode = error?.errorCode
                val isNetworkError = isNetworkError(errorCode)
                refreshOfflineScreen(isNetworkError)
                showErrorToast("${error?.description}")
                PayPayScreen.errorMessage.add("${error?.description}")
            }
        }

        /**
         * Older callback that routes navigation exactly like the request-based overload above.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            currentUrl = url
            if (url.startsWith("https://app-link.example") || !isTrustedUrl(url)) {
                openCustomTab(this@PayPayActivity, url)
            } else {
                loadUrlWithMetadata(url)
            }
            return true
        }



        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // Reacts only to the listed negative codes and ignores all others. The recorded
            // message is the code, a space and the description.
            when (errorCode) {
                -8, -2, -15, -14, -13, -12, -11, -10, -9, -7, -6, -5, -4, -3 -> {
                    refreshOfflineScreen(isNetworkError(errorCode))
                    showErrorToast(description)
                    PayPayScreen.errorMessage.add(errorCode.toString() + " " + description)

                }
            }
        }

        private fun isNetworkError(errorCode: Int?): Boolean {
            // Only these three codes ask refreshOfflineScreen to register the reconnect listener.
            // The other handled codes show the offline or error screen without it.
            return errorCode == -2 || errorCode == -6 || errorCode == -8
        }

        @Suppress("DEPRECATION")
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL error takes the offline or error path without a reconnect reload, and
            // records error.toString() for the toast and the dismiss list.
            refreshOfflineScreen(false)
            showErrorToast(error.toString())
            PayPayScreen.errorMessage.add(error.toString())
        }
    }


    /**
     * Cancels the timers so a pending timeout cannot fire over the error layout. The click
     * listeners are reassigned on each call: back finishes the activity and reload calls
     * onReloadClicked.
     */
    fun showErrorScreen() {
        webView.visibility = View.VISIBLE
        if (reloadRequested) {
            disableReloadTemporarily()
        }
        cancelTimers()
        webErrorShown = true
        val errorLayout = findViewById<View>(R.id.web_error_layout)

        errorLayout.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { closeActivity(it) }
        findViewById<Button>(R.id.btn_reload).setOnClickListener { onReloadClicked(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For a QR scan, RESULT_OK passes the scanned string, which is null if the extra is
        // absent, and any other result reports USER_CANCELED. For screen lock, OK completes
        // authentication, CANCELED reports USER_DENIED, and other results are ignored.
        when (requestCode) {
            QR_CODE_SCAN_REQUEST_CODE -> when (resultCode) {
                RESULT_OK -> qrCodeScanCallback?.let {
                    it.invoke(
                        QrCodeScanCallback(
                            code = data?.getStringExtra("RESULT_QR_CODE_SCANNED_DATA"),
                            error = null,
                        ),
                    )
                }
                else -> qrCodeScanCallback?.let {
                    it.invoke(
                        QrCodeScanCallback(
                            code = null,
                            error = QrCodeReadingError.USER_CANCELED,
                        ),
                    )
                }
            }
            SCREEN_LOCK_REQUEST_CODE -> when (resultCode) {
                RESULT_OK -> securityHandler.onComplete()
                RESULT_CANCELED -> securityHandler.onSecurityError(SecurityError.USER_DENIED)
            }
        }
    }

    override fun onGetSecurity(callbackId: String) {
        // Picks FINGER_PRINT only when hardware is present and fingerprints are enrolled, falls
        // back to DEVICE when the device is secure, and otherwise reports NONE.
        val securityType = when {
            FingerprintManagerCompat.from(this).isHardwareDetected ->
                when {
                    FingerprintManagerCompat.from(this).hasEnrolledFingerprints() ->
                        SecurityType.FINGER_PRINT
                    SdkHelper.isDeviceSecure(this) -> SecurityType.DEVICE
                    else -> SecurityType.NONE
                }
            SdkHelper.isDeviceSecure(this) -> SecurityType.DEVICE
            else -> SecurityType.NONE
        }

        val isEnabled = PrefsKeys.instance.getPreferences(this)
            .getBoolean(
                "key_biometric_value",
                false
            )

        // The reply status is always SUCCESS. If serialization throws, the params are sent as an
        // empty string.
        val data = try {
            JsonParser.moshi.adapter(SecurityParameter::class.java).toJson(
                SecurityParameter(isEnabled, securityType),
            )
        } catch (e: Exception) {
            ""
        }

        jsBridge?.invokeJS(
            CallbackToWeb(
                callbackId = callbackId,
                callbackData = CallbackData(
                    callbackStatus = CallbackStatus.SUCCESS.rawValue,
                    paramsAsJson = data,
                ),
            ),
        )
    }

    override fun onSetScreenBrightness(value: Double) {
        fun applyBrightness(value: Double, activity: PayPayActivity) {
            // A value of 0.0 restores the brightness captured at startup, and any other value is
            // applied as given, so 0.5 becomes 0.5f. The attributes are changed on the UI thread
            // because JavaScript interface calls arrive off the main thread.
            val brightness = when (value) {
                0.0 -> activity.originalBrightness
                else -> value.toFloat()
            }
            val lp = activity.window.attributes
            lp.screenBrightness = brightness
            activity.window.attributes = lp
        }
        runOnUiThread { applyBrightness(value, this) }
    }

    override fun reloadPaymentScreen(completionCallback: () -> Unit) {
        // Puts the offline banner into its progress state but leaves the banner itself visible,
        // because didFinishRendering hides it. It then clears the offline and error flags,
        // restarts the timers, reloads the screen URL, and calls the callback as soon as the load
        // starts.
        fun hideOfflineBannerAndReload(activity: PayPayActivity, completionCallback: () -> Unit) {
            val imgOfflineIcon = activity.findViewById<ImageView>(R.id.img_offline_icon)
            val txtOfflineTitle = activity.findViewById<TextView>(R.id.txt_offline_title)
            val txtOfflineLimit = activity.findViewById<TextView>(R.id.txt_offline_limit)
            val progressBar = activity.findViewById<ProgressBar>(R.id.offline_progress_circular)
            val textVolume = activity.findViewById<TextView>(R.id.txt_progress)

            imgOfflineIcon?.visibility = View.GONE
            txtOfflineTitle?.visibility = View.GONE
            txtOfflineLimit?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            textVolume?.visibility = View.VISIBLE

            activity.isOffline = false
            activity.webErrorShown = false
            activity.showLoading(true)
            activity.startTimers()
            activity.loadUrlWithMetadata(SdkHelper.getWebPageUrl(activity.currentScreen))
            completionCallback.invoke()
        }
        runOnUiThread {
            hideOfflineBannerAndReload(this, completionCallback)
        }
    }

    /**
     * Calls the callback only on QRCODE, with a usable config, a non-blank token and permission
     * granted. If any check fails, it returns without calling back. When already offline, only the
     * callback runs.
     */
    override fun startOfflinePayment(completionCallback: () -> Unit) {

        val sdkVersion = Build.VERSION.SDK_INT

        val checksum = SdkState.appDataManager?.let {
            it.prefs.getDecryptedValue(it.application, "offline_config")
        }?.let { JSONObject(it) }
        if (currentScreen != Screen.QRCODE) return

        val globalConfigResponse = PrefsKeys.instance.getString(this, "global_config")
        val globalConfig =
            JsonParser.fromJson(globalConfigResponse, GlobalConfigPayload::class.java)
        val isValid = viewModel.isConfigUsable(
            globalConfig,
            sdkVersion,
            checksum
        )
        if (!isValid) return


        try {
            // A token store that was never initialized lands in the catch below, also without a
            // callback.
            val accessToken = SdkState.accessTokenStore.getAccessToken() ?: return
            val isPermissionGranted = SdkState.preferences?.getBoolean("isPermissionGranted", false) == true

            if (accessToken.isBlank() || !isPermissionGranted) return

            if (!isOffline) {
                cancelTimers()
                runOnUiThread { applyScreenshotPolicy() }
            }
            completionCallback()

        } catch (e: UninitializedPropertyAccessException) {
            return
        }

    }


    /**
     * Always enters offline mode. Connectivity only decides whether the reconnect listener is
     * registered: with no connection, shouldReload is true.
     */
    private fun applyScreenshotPolicy() {
        val isConnected = NetworkStatus.isConnected(this)
        showOfflineMode(!isConnected)
    }


    /**
     * Counts elapsed whole seconds by integer division, so 90999 ms gives 90. The activity
     * finishes only when this is strictly above maxInactiveSeconds, so with a limit of 90 that
     * case stays open. Outside help mode, the collected errors go to didDismiss first and the list
     * is then cleared.
     */
    override fun checkTimeout() {
        if (lastPauseTime > 0 && SdkState.maxInactiveSeconds != null) {
            val elapsed = (System.currentTimeMillis() - lastPauseTime) / 1000
            if (elapsed > SdkState.maxInactiveSeconds!!) {
                if (!shouldShowHelpPage) {
                    PayPayScreen.didDismiss?.invoke(PayPayScreen.errorMessage)
                    PayPayScreen.errorMessage.clear()
                }
                finish()
            }
        }
    }

    override fun recordBackgroundTime() {
        lastPauseTime = System.currentTimeMillis()
    }

    /**
     * Removes earlier snackbars so only one shows at a time. It replaces the snackbar's own
     * content with the given view on a transparent, flat background. Tapping the container
     * dismisses it before the short duration ends.
     */
    private fun showSnackbarView(view: View) {
        val snackBarView = findViewById<CoordinatorLayout>(R.id.snackbar_container)
        snackBarView.removeAllViews()
        val snackBar = Snackbar.make(
            snackBarView, "",
            Snackbar.LENGTH_SHORT
        )
        val snackBarLayout = snackBar.view as ViewGroup
        snackBarLayout.apply {
            removeAllViews()
            background = ContextCompat.getDrawable(
                context, R.color.paypay_sdk_Transparent
            )
        }
        snackBarLayout.addView(view)
        snackBarLayout.elevation = 0f
        snackBar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
        snackBar.show()
        snackBarView.setOnClickListener {
            snackBar.dismiss()
        }

    }

    /**
     * Hands back SdkState.clientId synchronously.
     */
    override fun getClientId(completionCallback: (String) -> Unit) {
        completionCallback(SdkState.clientId)
    }

    override fun onAuthenticate(callbackId: String) {
        securityHandler.authenticate(this, null, callbackId)
    }

    override fun getBalanceMasked(completionCallback: (Boolean) -> Unit) {
        // Reports the stored flag, which defaults to false. It also reports false when the
        // preferences are unavailable.
        SdkState.preferences?.let {
            val value = it.getBoolean("amount_view_visible", false)
            completionCallback(value)
        } ?: completionCallback(false)
    }

    override fun setBalanceMasked(isMask: Boolean) {
        SdkState.preferences?.edit()?.putBoolean("amount_view_visible", isMask)?.apply()
        // Notifies in-process receivers through a local broadcast. setLastSelectedPaymentMethod
        // and savePaymentMethodList send the same action.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("AMOUNT_MASK_STATUS_UPDATE_INTENT"))
    }

    override fun setLastSelectedPaymentMethod(value: String) {
        PrefsKeys.instance.putString(this, "selected_payment_method_id", value)
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("AMOUNT_MASK_STATUS_UPDATE_INTENT"),
        )
    }

    override fun getOfflineOneTimeCodeConfig(
        completionCallback: (JSONObject?) -> Unit,
        failureCallback: () -> Unit
    ) {
        val sdkVersion = Build.VERSION.SDK_INT

        val globalConfigResponse = PrefsKeys.instance.getString(this, "global_config")
        val globalConfig =
            JsonParser.fromJson(globalConfigResponse, GlobalConfigPayload::class.java)

        // The only gate is the SDK version check. The callback receives the stored decrypted
        // offline config, or null when none is stored.
        val isValid = viewModel.isSdkVersionSupported(globalConfig, sdkVersion)
        if (isValid) {
            val checksum = SdkState.appDataManager?.let {
                it.prefs.getDecryptedValue(it.application, "offline_config")
            }
            completionCallback(checksum?.let { JSONObject(it) })
        } else failureCallback()
    }

    override fun saveOfflineOneTimeCodeConfig(
        config: JSONObject,
        completionCallback: (Boolean) -> Unit
    ) {
        // A config is accepted only when its expiresAt string parses with the UTC pattern. A
        // missing key or a parse failure reports false without storing anything.
        if (config.has("expiresAt")) {
            val expiresAt = config.getString("expiresAt")
            val sdf =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
            try {
                sdf.parse(expiresAt)
            } catch (e: ParseException) {
                completionCallback(false)
                return
            }

        } else {
            completionCallback(false)
            return
        }

        // The toast appears only when error toasts are enabled. Storage is skipped when there is
        // no appDataManager, yet true is still reported.
        showErrorToast(getString(R.string.paypay_sdk_offline_config_has_received))
        SdkState.appDataManager?.let {
            it.prefs.putEncryptedValue(it.application, "offline_config", config.toString())
        }
        completionCallback(true)
    }

    /**
     * Returns the stored global config unchanged, parsed into a JSONObject.
     */
    override fun getSdkGlobalServiceStatus(completionCallback: (JSONObject?) -> Unit) {
        val globalConfigResponse = PrefsKeys.instance.getString(this, "global_config")
        val globalConfigJson =
            JSONObject(globalConfigResponse)
        completionCallback(globalConfigJson)
    }

    override fun savePaymentMethodList(
        paymentMethodList: PaymentMethodList,
        completionCallback: () -> Unit
    ) {
        // Keeps only entries that have payLaterCcInfo or walletInfo. With three entries where one
        // has neither, two are saved.
        val filteredList = PaymentMethodList(
            paymentMethodList.paymentMethodList.filter {
                it.payLaterCcInfo != null || it.walletInfo != null
            },
        )

        val sdf =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.JAPAN).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        // The fetch time is stamped as the current UTC time in the same pattern that
        // saveOfflineOneTimeCodeConfig parses.
        val dateTime = sdf.format(Date())
        filteredList.fetchDateTime = dateTime

        val jsonList = try {
            JsonParser.moshi.adapter(PaymentMethodList::class.java).toJson(filteredList)
        } catch (e: Exception) {
            ""
        }
        // If serialization failed, an empty string is stored. The callback runs before the
        // broadcast.
        PrefsKeys.instance.putString(this, "cache_payment_method_list", jsonList)
        completionCallback()
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("AMOUNT_MASK_STATUS_UPDATE_INTENT"))
    }

    override fun didFinishRendering(completionCallback: () -> Unit) {
        // Clears history so back navigation cannot return to pages loaded before this point. It
        // then hides the banner and restores the saved status bar color, shows the online snackbar
        // only if offline mode was entered, and cancels the timers last.
        fun finishOfflineTransition(activity: PayPayActivity, completionCallback: () -> Unit) {
            val webView = activity.webView
            webView.clearHistory()

            val offlineTopBanner = activity.offlineTopBanner
            offlineTopBanner.visibility = View.GONE

            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.originalStatusBarColor

            if (activity.pendingOnlineToast) {
                activity.pendingOnlineToast = false

                val inflater2 = activity.layoutInflater
                val view2 = inflater2.inflate(
                    R.layout.paypay_sdk_online_enter_tost_layout,
                    activity.findViewById(R.id.toast_container),
                    false,
                )
                activity.showSnackbarView(view2)

            }
            activity.cancelTimers()
            completionCallback.invoke()
        }
        runOnUiThread { finishOfflineTransition(this, completionCallback) }
    }

    override fun onPlaySound(completionCallback: () -> Unit) {
        // Triggers vibration and the completion sound, then calls back at once, without waiting
        // for playback.
        FeedbackHelper.vibrate(this)
        FeedbackHelper.playPaymentCompleteSound(this)
        completionCallback()

    }

    override fun onSetSoundVolume(volume: Int){
        // Values are clamped before storing, so 150 is stored as 100 and -5 as 0.
        val clampedVolume = volume.coerceIn(0, 100)
        PrefsKeys.instance.putInt(this, "key_paypay_sound_volume", clampedVolume)
    }

    /**
     * Defaults to 50 and clamps again on read, so an out-of-range stored value is still reported
     * within 0 to 100.
     */
    override fun onGetSoundVolume() = PrefsKeys.instance
                .getPreferences(this).getInt("key_paypay_sound_volume", 50).coerceIn(0, 100)


    override fun onShareData(data: ShareData, completionCallback: () -> Unit) {
        val view = parentLayout

        // A screenshot request without an imageUrl draws parentLayout at its measured size into an
        // ARGB bitmap and shares that.
        if (data.screenshot == true && data.imageUrl == null) {
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            ShareHelper.shareBitmap(this, bitmap, data, completionCallback)
            return
        }

        val imageUrl = data.imageUrl
        // An imageUrl wins even when screenshot is true. It is downloaded asynchronously, and
        // ShareImageAction finishes the share and calls back.
        if (imageUrl != null) {
            val action = ShareImageAction(this, data, completionCallback)

            val request = Request.Builder()
                .url(imageUrl)
                .build()

            val client = NetworkFactory.createHttpClient()
            client.newCall(request).enqueue(ShareImageCallback(action))

            return
        }

        // With neither a screenshot nor an image, the share goes out with no bitmap.
        ShareHelper.shareBitmap(this, null, data, completionCallback)
    }

    override fun onOpenWebView(
        style: OpenWebViewStyle,
        url: String,
        callback: (openWebViewError: OpenWebViewError?) -> Unit
    ) {
        when {
            // Only http and https URLs are accepted. Anything else reports INVALID_URL and opens
            // nothing.
            !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) ->
                callback(OpenWebViewError.INVALID_URL)
            else -> {
                when (style) {
                    OpenWebViewStyle.EXTERNAL -> {
                        // A missing handler for ACTION_VIEW is ignored, and the callback still
                        // reports success with null.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(url)
                            }
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    else -> {
                        val uri = Uri.parse(url)
                        val intentBuilder = CustomTabsIntent.Builder().setShowTitle(true)
                        // MODAL slides the tab vertically and SLIDE slides it horizontally. Other
                        // styles use the default animations. A preferred browser package is set
                        // when BrowserPackageFinder finds one.
                        when (style) {
                            OpenWebViewStyle.MODAL -> {
                                intentBuilder.setStartAnimations(
                                    this,
                                    R.anim.paypay_sdk_slide_in_up,
                                    R.anim.paypay_sdk_slide_out_up,
                                ).setExitAnimations(
                                    this,
                                    R.anim.paypay_sdk_slide_in_down,
                                    R.anim.paypay_sdk_slide_out_down,
                                )
                            }
                            OpenWebViewStyle.SLIDE -> {
                                intentBuilder.setStartAnimations(
                                    this,
                                    R.anim.paypay_sdk_enter_to_left,
                                    R.anim.paypay_sdk_exit_to_left,
                                ).setExitAnimations(
                                    this,
                                    R.anim.paypay_sdk_enter_from_left,
                                    R.anim.paypay_sdk_exit_from_right,
                                )
                            }
                            else -> Unit
                        }
                        val customTabsIntents = intentBuilder.build()
                        BrowserPackageFinder.find(this)?.let { customTabsIntents.intent.setPackage(it) }
                        customTabsIntents.launchUrl(this, uri)
                    }
                }
                callback(null)
            }
        }
    }

    override fun onSetPermissionStatus(isGranted: Boolean) {
        // Stores the new permission state and then notifies PayPay.onPermissionStatusUpdated.
        SdkHelper.setPermissionGranted(isGranted)
        PayPay.onPermissionStatusUpdated(isGranted)
    }

    override fun onSignIn(request: RequestServerEntity) {
        // Every server request from the bridge has this shape. A success becomes a SUCCESS
        // callback with successResponseJson, and an error becomes a FAILURE callback with
        // errorResponseJson, both keyed by callbackId. Any other response type produces no reply.
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        val repository = viewModel.repository
        // Differs from the other request methods only in the ResponseForwarder wrapper and the
        // final false argument.
        repository.execute(request.params, ResponseForwarder(repository, onResponse), false)
    }

    override fun onSaveAccessToken(accessToken: String, completionCallback: () -> Unit) {
        val accessTokenStore = SdkState.accessTokenStore
        // Stored encrypted under the same key that sign-out removes. The callback follows
        // immediately.
        accessTokenStore.prefs.putEncryptedValue(accessTokenStore.application, "key_access_token_", accessToken)
        completionCallback()

    }

    override fun onRefreshAccessToken(request: RequestServerEntity) {
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        val repository = viewModel.repository
        // The same reply shape as sign-in, with AccessTokenResultHandler wrapping the callback.
        repository.execute(request.params, AccessTokenResultHandler(repository, onResponse), false)
    }

    override fun onSignOut(request: RequestServerEntity) {
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                // Clear locally stored user data after a successful sign out
                val context = baseContext
                val prefs = PrefsKeys.instance
                prefs.removeValue(context, "key_biometric_value")
                // Resets the volume to 50, which matches the default that onGetSoundVolume reads.
                prefs.putInt(context, "key_paypay_sound_volume", 50)
                SdkState.accessTokenStore.let {
                    it.prefs.removeValue(it.application, "key_access_token_")
                }
                SdkState.accessTokenStore.let {
                    it.prefs.removeValue(it.application, "key_refresh_token_")
                }
                SdkState.appDataManager?.let {
                    it.prefs.removeValue(it.application, "offline_config")
                }
                val packageDir = File(context.filesDir, "offlinePayment")
                // The folder is deleted only when an appDataManager exists, even though the
                // deletion itself does not use it.
                SdkState.appDataManager?.let { AppDataManager.deleteRecursively(packageDir) }
                prefs.removeValue(context, "cache_balance")
                prefs.removeValue(context, "amount_view_visible")
                prefs.removeValue(context, "selected_payment_method_id")
                prefs.removeValue(context, "cache_payment_method_list")
                prefs.removeValue(context, "offline_package_checksum")
                prefs.removeValue(context, "offline_first_time")
                viewModel.clearCachedData()
                SdkHelper.setPermissionGranted(false)

                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        val repository = viewModel.repository
        repository.execute(request.params, NullableCallbackInvoker(onResponse), true)
    }

    override fun onRequestInternal(request: RequestServerEntity) {
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        // Passes the lambda straight to the repository, with true as the final argument.
        viewModel.repository.execute(request.params, onResponse, true)
    }

    override fun onRegisterUser(request: RequestServerEntity) {
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        val repository = viewModel.repository
        // Sign-up follows the same reply shape, wrapped in CallbackForwarder.
        repository.execute(request.params, CallbackForwarder(repository, onResponse), false)
    }

    override fun onSignInWithSms(request: RequestServerEntity) {
        val onResponse: (PayPayHttpResponse) -> Unit = { response ->
            if (response is PayPayHttpResponse.PayPayHttpSuccess) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = viewModel.successResponseJson(response),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            } else if (response is PayPayHttpResponse.PayPayHttpError) {
                val callbackToWeb = CallbackToWeb(
                    callbackId = request.callbackId,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.FAILURE.rawValue,
                        paramsAsJson = viewModel.errorResponseJson(),
                    ),
                )
                jsBridge?.invokeJS(callbackToWeb)
            }
        }
        val repository = viewModel.repository
        // Uses the same wrapper and flag as onSignIn.
        repository.execute(request.params, ResponseForwarder(repository, onResponse), false)
    }

    override fun onCopyText(clipboardText: String) {
        // Does nothing when the clipboard service is unavailable. Otherwise it sets a plain-text
        // clip with no label and confirms with a toast.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard != null) {
            val clip = ClipData(
                ClipDescription(null, arrayOf("text/plain")),
                ClipData.Item(clipboardText),
            )
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                this,
                getString(R.string.paypay_sdk_clipboard_title),
                Toast.LENGTH_SHORT,
            )
                .show()
        }
    }

    override fun onInvalidateBalanceCache(callback: () -> Unit) {
        // Removes the cached list from SdkState.preferences and calls back at once.
        SdkState.preferences?.edit()?.remove("cache_payment_method_list")?.apply()
        callback()
    }


    internal fun showLoading(shouldShow: Boolean) {
        // A single Lottie view switched between VISIBLE and GONE.
        findViewById<LottieAnimationView>(R.id.loading_animation).visibility =
            if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Enters offline mode: sets the flags, hides the toolbar, shows the banner in its offline
     * state, shows a snackbar and greys the status bar. It optionally arms the reconnect listener
     * and loads the local offline page.
     */
    private fun showOfflineMode(shouldReload: Boolean) {
        isOffline = true
        pendingOnlineToast = true
        webErrorShown = true
        toolbar.visibility = View.GONE
        offlineTopBanner.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.offline_progress_circular).visibility = View.GONE
        findViewById<TextView>(R.id.txt_progress).visibility = View.GONE

        findViewById<ImageView>(R.id.img_offline_icon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_offline_title).visibility = View.VISIBLE

        val globalConfigResponse = PrefsKeys.instance.getString(this, "global_config")
        val globalConfig =
            JsonParser.fromJson(globalConfigResponse, GlobalConfigPayload::class.java)

        globalConfig?.payload?.offlinePayment?.maxAmount?.let {
            val formatter = NumberFormat.getNumberInstance(Locale.JAPAN)
            // The limit is formatted with Japanese digit grouping as a whole number, so 50000
            // becomes "50,000". If maxAmount is absent, the limit text keeps its previous
            // visibility.
            val formattedNumber = formatter.format(BigDecimal(it.toLong()))
            findViewById<TextView>(R.id.txt_offline_limit).apply {
                visibility = View.VISIBLE
                text = getString(
                    R.string.paypay_sdk_bar_code_payment_upto_limit,
                    formattedNumber,
                )
            }
        }
        val offlineToast = layoutInflater.inflate(
            R.layout.paypay_sdk_off_line_enter_tost_layout,
            findViewById(R.id.toast_container),
            false,
        )
        showSnackbarView(offlineToast)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.paypay_sdk_color_606060)

        if (shouldReload) {
            // SdkFlags.enabled allows only one registration at a time across repeated offline
            // entries. The listener resets it when it fires.
            if (SdkFlags.enabled == false) {
                SdkFlags.enabled = true
                offlineReloadHandler?.register(this)
            }
        }

        val packageDir = File(filesDir, "offlinePayment")
        // Defaults to true until the first offline load below writes false. Sign-out removes the
        // key, so the next offline entry counts as first again.
        val isFirstTime = PrefsKeys.instance.getPreferences(this)
            .getBoolean("offline_first_time", true)
        val paramString =
            "?first=$isFirstTime&paymentMethodId=" +
                PrefsKeys.instance.getString(this, "selected_payment_method_id")

        val offlineHtmlFile = (File(packageDir, "/offline.html$paramString")).absolutePath
        // Apply settings to WebView
        webView.settings.apply {
            // File access is enabled here because the offline page is loaded from a file URL.
            allowFileAccess = true
            allowContentAccess = true
        }

        // Use software rendering for the offline page
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Load URL
        webView.loadUrl("file://$offlineHtmlFile")

        // Written after loadUrl has been called, so the page just requested still sees first=true.
        PrefsKeys.instance.putBoolean(this, "offline_first_time", false)
    }


    /**
     * Handles every load failure and hides the WebView. On QRCODE, with a usable config and a
     * signed-in user, it shows the loading animation and enters offline mode 200 ms later; if
     * already offline, it does nothing. In every other case it shows the error screen.
     */
    fun refreshOfflineScreen(shouldReload: Boolean) {
        webView.visibility = View.GONE
        val sdkVersion = Build.VERSION.SDK_INT
        val checksum = SdkState.appDataManager?.let {
            it.prefs.getDecryptedValue(it.application, "offline_config")
        }?.let { JSONObject(it) }
        val globalConfig = JsonParser.fromJson(
            PrefsKeys.instance.getString(this, "global_config"),
            GlobalConfigPayload::class.java,
        )
        if (currentScreen == Screen.QRCODE && viewModel.isConfigUsable(globalConfig, sdkVersion, checksum)) {
            val isSignedIn = try {
                val accessToken = SdkState.accessTokenStore.getAccessToken()
                accessToken != null &&
                    SdkState.preferences?.getBoolean("isPermissionGranted", false) == true &&
                    accessToken.isBlank().not()
            } catch (e: UninitializedPropertyAccessException) {
                false
            }
            if (isSignedIn) {
                if (!isOffline) {
                    cancelTimers()
                    showLoading(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        showOfflineMode(shouldReload)
                    }, 200)
                }
                return
            }
        }
        showErrorScreen()
    }

    /**
     * Uses keyName as the callback id and sends nothing when it is null. The reply includes
     * isAuthenticated only on first use; otherwise it is the empty object "{}".
     */
    private fun sendAuthenticationResult(isAuthenticated: Boolean) {
        securityHandler.keyName?.let {
            val data = mutableMapOf<String, Any>()

            if (securityHandler.isFirstUse) {
                data["isAuthenticated"] = isAuthenticated
            }

            val adapter = JsonParser.moshi.adapter(Map::class.java)
                ?: throw IllegalStateException("Error getting adapter from Moshi")

            val json = adapter.toJson(data)
            jsBridge?.invokeJS(
                CallbackToWeb(
                    callbackId = it,
                    callbackData = CallbackData(
                        callbackStatus = CallbackStatus.SUCCESS.rawValue,
                        paramsAsJson = json
                    )
                )
            )
        }
    }

    override fun onSecurityError(error: SecurityError?) {
        securityHandler.keyName?.let {
            // A first-use denial is reported as SUCCESS with isAuthenticated false. Any other
            // error is a FAILURE carrying {"code": name}.
            if (securityHandler.isFirstUse && error == SecurityError.USER_DENIED) {
                sendAuthenticationResult(false)
            } else {
                val data = mapOf("code" to error?.name)
                val adapter = JsonParser.moshi.adapter(Map::class.java)
                    ?: throw IllegalStateException("Error getting adapter from Moshi")

                val json = adapter.toJson(data)
                jsBridge?.invokeJS(
                    CallbackToWeb(
                        callbackId = it,
                        callbackData = CallbackData(
                            callbackStatus = CallbackStatus.FAILURE.rawValue,
                            paramsAsJson = json
                        )
                    )
                )
            }
        }
    }

    override fun onComplete() {
        sendAuthenticationResult(true)
    }

    override fun onSendSocketMessage(
        parameter: PayPaySdkWebSocketParameter,
        listener: EventListener,
    ) {
        val options = IO.Options().apply {
            // forceNew makes each call open its own connection instead of sharing one.
            forceNew = true
        }
        parameter.parameters?.let {
            val uriQueryBuilder = Uri.Builder()
            // Each value is turned into a string through a template, so {"a":1,"b":"x"} gives the
            // query "a=1&b=x". Uri.Builder encodes the values.
            it.keys.forEach { key ->
                uriQueryBuilder.appendQueryParameter(key, "${it[key]}")
            }
            options.query = uriQueryBuilder.build().query
        }
        // parameter.url wins. Otherwise the system property is used, and failing that, the
        // notificationUrl for the environment, where a missing environment counts as PRD.
        val url = parameter.url ?: when (SdkState.configuration?.environment ?: Environment.PRD) {
            Environment.PRD -> EndpointFactory.ProductionEndpoints()
            Environment.STG -> EndpointFactory.StagingEndpoints()
            Environment.CANARY -> EndpointFactory.CanaryEndpoints()
            Environment.SANDBOX -> EndpointFactory.SandboxEndpoints()
            Environment.QA -> EndpointFactory.QaEndpoints()
            Environment.SIT -> EndpointFactory.SitEndpoints()
        }.let { System.getProperty("paypay.notificationUrl") ?: it.notificationUrl }
        socketManager.connect(
            url,
            options,
            listener,
            false
        )
    }

    /**
     * Identical to onSendSocketMessage, except that true is passed as the final argument to
     * connect.
     */
    override fun onSendSocketMessageInternal(
        parameter: PayPaySdkWebSocketParameter,
        listener: EventListener
    ) {
        val options = IO.Options().apply {
            forceNew = true
        }
        parameter.parameters?.let {
            val uriQueryBuilder = Uri.Builder()
            it.keys.forEach { key ->
                uriQueryBuilder.appendQueryParameter(key, "${it[key]}")
            }
            options.query = uriQueryBuilder.build().query
        }
        val url = parameter.url ?: when (SdkState.configuration?.environment ?: Environment.PRD) {
            Environment.PRD -> EndpointFactory.ProductionEndpoints()
            Environment.STG -> EndpointFactory.StagingEndpoints()
            Environment.CANARY -> EndpointFactory.CanaryEndpoints()
            Environment.SANDBOX -> EndpointFactory.SandboxEndpoints()
            Environment.QA -> EndpointFactory.QaEndpoints()
            Environment.SIT -> EndpointFactory.SitEndpoints()
        }.let { System.getProperty("paypay.notificationUrl") ?: it.notificationUrl }
        socketManager.connect(
            url,
            options,
            listener,
            true
        )
    }



    override fun onCloseSocket(completionCallback: () -> Unit) {
        // Disconnect handlers are removed before disconnecting, so this deliberate close does not
        // run them. Exceptions are ignored, and the callback always runs.
        socketManager.socket?.let {
            try {
                it.off("disconnect")
                it.disconnect()
                socketManager.socket = null
            } catch (e: Exception) {
            }
        }
        completionCallback()
    }

    override fun onScanCode(callback: (QrCodeScanCallback) -> Unit) {
        qrCodeScanCallback = callback
        val intent = Intent(this, BarcodeScanActivity::class.java)
        // The outcome returns through onActivityResult under QR_CODE_SCAN_REQUEST_CODE.
        startActivityForResult(intent, QR_CODE_SCAN_REQUEST_CODE)
    }

    override fun onCloseWebView(completionCallback: () -> Unit) {
        // The callback runs before finish, while the WebView is still alive.
        completionCallback()
        finish()
    }

    override fun onScreenshotSettingChange(isEnabled: Boolean, completionCallback: () -> Unit) {
        // FLAG_SECURE is set only when screenshots are being disabled in the prod or canary
        // flavors. Every other case clears it.
        fun applySecureFlag(enable: Boolean, activity: PayPayActivity) {
            val flavor = BuildConfig.FLAVOR

            if (!enable && (flavor == "prod" || flavor == "canary")) {
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE,
                )
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        Handler(Looper.getMainLooper()).post {
            applySecureFlag(isEnabled, this)
        }
        // The flag change is posted to the main thread, so this callback can run before the flag
        // is applied.
        completionCallback()
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun goBack(view: View) {
        onBackPressed()
    }

    /**
     * Cancels the timers and the reconnect listener. Outside help mode, it hands the collected
     * error messages to didDismiss and clears them.
     */
    override fun onDestroy() {
        cancelTimers()

        offlineReloadHandler?.unregister(this)

        if (shouldShowHelpPage.not()) {
            PayPayScreen.didDismiss?.invoke(PayPayScreen.errorMessage)
            PayPayScreen.errorMessage.clear()
        }
        super.onDestroy()
    }
    private fun disableReloadTemporarily() {
        fun enableReloadButton(activity: PayPayActivity) {
            activity.findViewById<Button>(R.id.btn_reload).isEnabled = true
        }
        // The reload button stays disabled for 3000 ms and is then enabled again from the main
        // looper.
        findViewById<Button>(R.id.btn_reload).isEnabled = false

        Handler(Looper.getMainLooper()).postDelayed({

            enableReloadButton(this)
        }, 3000)
    }

    @Suppress("DEPRECATION")
    override fun onSetSecurity(isEnabled: Boolean, callbackId: String) {
        securityHandler.authenticate(this, isEnabled, callbackId)
    }

    /**
     * In help mode it reloads the base URL. Otherwise it shows the loading animation and reloads
     * the screen URL, but does not restart the timers.
     */
    fun onReloadClicked(view: View) {
        reloadRequested = true

        val url: String = if (shouldShowHelpPage) {
            buildBaseUrl()
        } else {
            showLoading(true)
            SdkHelper.getWebPageUrl(currentScreen)
        }

        loadUrlWithMetadata(url)
        webErrorShown = false
    }

    private fun loadUrlWithMetadata(url: String) {
        val headerMap = HashMap<String, String>()
        clientMetadata?.let {
            headerMap["CLIENT-METADATA"] = it
        }
        webView.loadUrl(url, headerMap)
    }

    // Web pages load in the view only from the SDK's own hosts; other schemes load as before.
    private fun isTrustedUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return true
        val host = uri.host ?: return false
        return host == Uri.parse(buildBaseUrl()).host ||
            host == Uri.parse(SdkHelper.getWebPageUrl(currentScreen)).host ||
            host.contains("corporate-site.example") || host.contains("service-site.example")
    }

    override fun onResume() {
        super.onResume()
        // Lets the page react each time the activity returns to the foreground.
        pageWillAppearCallback?.invoke()
    }

    override fun onPageWillAppearObserver(callback: () -> Unit) {
        pageWillAppearCallback = callback
    }


    private fun showErrorToast(message: String?) {
        // Shows a toast only when a configuration exists and its showErrorToast is true.
        SdkState.configuration?.takeIf { it.showErrorToast }?.let {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val ZERO = 0
        /**
         * These two request codes tell scan results apart from screen-lock results in
         * onActivityResult.
         */
        private const val QR_CODE_SCAN_REQUEST_CODE = 1000
        private const val SCREEN_LOCK_REQUEST_CODE = 100

        /**
         * Opens the URL in a Custom Tab with a white toolbar and the page title, in the browser
         * found by BrowserPackageFinder when there is one.
         */
        private fun openCustomTab(activity: PayPayActivity, url: String) {
            val customTabsIntents =
                CustomTabsIntent
                    .Builder()
                    .setToolbarColor(ContextCompat.getColor(activity, R.color.paypay_sdk_White))
                    .setShowTitle(true)
                    .build()
            BrowserPackageFinder.find(activity)?.let {
                customTabsIntents.intent.setPackage(it)
            }
            customTabsIntents.launchUrl(activity, Uri.parse(url))
        }

        /**
         * Joins the web URL and scanUsageUrlPath with a slash, so a base W and a path P give
         * "W/P". The paypay.webUrl system property replaces the environment's webUrl when it is
         * set.
         */
        private fun buildBaseUrl(): String {
            val serverUrls = when (SdkState.configuration?.environment ?: Environment.PRD) {
                Environment.PRD -> EndpointFactory.ProductionEndpoints()
                Environment.STG -> EndpointFactory.StagingEndpoints()
                Environment.CANARY -> EndpointFactory.CanaryEndpoints()
                Environment.SANDBOX -> EndpointFactory.SandboxEndpoints()
                Environment.QA -> EndpointFactory.QaEndpoints()
                Environment.SIT -> EndpointFactory.SitEndpoints()
            }
            return StringBuilder()
                .append(System.getProperty("paypay.webUrl") ?: serverUrls.webUrl)
                .append('/')
                .append(SdkState.scanUsageUrlPath).toString()
        }
    }
}
