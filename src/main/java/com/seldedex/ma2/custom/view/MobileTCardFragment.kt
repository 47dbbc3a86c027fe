/*
 * Shows a mobile card page in a WebView, plus a bottom sheet with PayPay, url_eaonpay and WAON
 * point actions. onViewCreated sets up the WebView and calls showMobileTCard, which gets an app ID
 * token and POSTs it to the mbt/STKIp2601001.do page. When that page finishes loading, injected
 * script sends the page HTML back through processJs. processJs reads the title and, on the main
 * thread, either raises brightness and sets up the senior passport, or hides the sheet. Async
 * callbacks share _binding, which is null after onDestroyView, and previousBrightness, which
 * onDestroyView restores.
 */
package com.seldedex.ma2.custom.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.manager.WelciaCookieManager
import com.seldedex.ma2.databinding.FragmentMobileTCardBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import jp.dalronex.android.ext.sdk.presenter.Screen

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MobileTCardFragment : Fragment(R.layout.fragment_mobile_t_card) {

    /**
     * Throws if read before onCreateView or after onDestroyView, so coroutine and callback code
     * checks _binding instead.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentMobileTCardBinding? = null
    /**
     * BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting, so restoring this
     * default value removes any override.
     */
    private var previousBrightness: Float = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE

    companion object {
        @JvmStatic
        fun newInstance(): MobileTCardFragment {
            return MobileTCardFragment()
        }
        private const val JS_INTERFACE_NAME = "Android"
        /**
         * The script calls processJs on the object registered under JS_INTERFACE_NAME, so the two
         * names must match.
         */
        private const val JS_CODE_GET_INNER_HTML =
            "javascript:Android.processJs(document.getElementsByTagName('html')[0].outerHTML);"
        /**
         * Top of the 0 to 1 range used by WindowManager.LayoutParams.screenBrightness.
         */
        private const val MAX_BRIGHTNESS = 1f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Because onCreateView is overridden, the layout id given to the Fragment constructor is
        // not what gets inflated here.
        _binding = FragmentMobileTCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        binding.layoutBottomSheet.buttonPaypay.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPayPayButtonFromTCard())
            openPayPayScreen()
        }

        binding.layoutBottomSheet.btnAeonPay.setOnClickListener {
            NautilusWebHelper.launchUrl(
                requireActivity(),
                Uri.parse(getString(R.string.url_eaonpay)),
                URLBrowseType.CHROME_CUSTOM_TABS
            )
        }

        binding.layoutBottomSheet.btnSendWaonPointNumber.setOnClickListener {
            sendWaonPointNumber()
        }

        val bottomBehavior = BottomSheetBehavior.from(binding.layoutBottomSheet.root)
        bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs after layout so root.height is measured; with a 2000px root, the sheet becomes
        // 1100px tall with a 400px peek.
        binding.root.post {
            binding.layoutBottomSheet.root.layoutParams.height = (binding.root.height * 0.55).toInt()
            bottomBehavior.peekHeight = (binding.root.height * 0.2).toInt()
        }
        val webView = binding.mobiletcardWebView
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }
        // Page scripts can call every @JavascriptInterface method on this fragment, which today is
        // processJs, through the name "Android".
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants geolocation only when the origin has the same scheme and host as
                // api_tsite_base_url; retain is false, so the grant is not remembered.
                callback.invoke(origin, isTSiteUrl(origin), false)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                handler?.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request gives the string "null", which matches none of the prefixes
                // below.
                val url = request?.url.toString()
                Plank.d("shouldOverrideUrlLoading = $url")
                // Order matters: PayPay onelink URLs go first, then startExternalBrowser may claim
                // the URL. Only if it declines are http(s) URLs loaded in the WebView (false) and
                // tel: URLs sent to the dialer.
                if (url.startsWith("https://paypay.onelink.me")) {
                    openPayPayScreen()
                    return true
                } else if (WebContentsUtil().startExternalBrowser(requireActivity(), url)) {
                    return true
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false
                    } else if (url.startsWith("tel:")) {
                        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(dialIntent)
                        view?.reload()
                        return true
                    }
                }

                // Any other scheme falls back to the default handling.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Plank.d("showPage = $url favicon = $favicon")
                // Without a context the fragment is detached, so the view changes below are
                // skipped.
                if (context == null) return

                // Hides the sheet on every page except the card page; only showBottomSheet,
                // reached through setUpSeniorPassport, shows it again.
                if (url != "${context?.getString(R.string.api_tsite_base_url)}mbt/STKIp2601001.do") {
                    binding.layoutBottomSheet.root.visibility = View.GONE
                    binding.mobiletcardBottomSpace.visibility = View.GONE
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (context == null) return
                val mobileTCardUrl =
                    "${context?.getString(R.string.api_tsite_base_url)}mbt/STKIp2601001.do"

                // 該当ページが読み込まれ終わったタイミングでview内のHtmlファイルをstringとして取得し、Androidネイティブに受け渡す
                if (url == mobileTCardUrl) {
                    // A javascript: URL runs in the loaded page; its result arrives in processJs
                    // on a WebView background thread, not on the main thread.
                    view?.loadUrl(JS_CODE_GET_INNER_HTML)
                }
                super.onPageFinished(view, url)
            }
        }
        // Third-party cookies are enabled only for this WebView, through the shared cookie
        // manager.
        WelciaCookieManager.cookieManager.setAcceptThirdPartyCookies(webView, true)
        showMobileTCard(webView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Undoes setMaxBrightness while the activity still exists; this step uses no binding, so
        // it is not affected by the null set just above.
        setPreviousBrightness()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the whole activity, and super's result is still returned.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes the text between the first "<title>" and the first "</title>"; for
     * "<title>ab</title>", preIndex is 0 and endIndex is 9, giving substring(7, 9) = "ab". The
     * view work is posted to the main looper because the bridge calls in on another thread.
     */
    @JavascriptInterface
    // JSから渡されたページのHtmlからtitleを取り出し、表示を切り替えるメソッド
    fun processJs(headHTML: String?) {
        if (headHTML == null) return

        val openTag = "<title>"
        val closeTag = "</title>"
        val preIndex = headHTML.indexOf(openTag)
        Plank.d("preIndex = $preIndex")
        val endIndex = headHTML.indexOf(closeTag)
        Plank.d("endIndex = $endIndex")
        // Also stops when "</title>" is missing (endIndex -1) or comes before the end of the open
        // tag.
        if (preIndex < 0 || endIndex < preIndex + openTag.length) return
        val title = headHTML.substring(preIndex + openTag.length, endIndex)
        Plank.d("title = $title")
        Handler(Looper.getMainLooper()).post {
            val currentUrl = _binding?.mobiletcardWebView?.url
            // The WebView may have moved on since the HTML was captured, so the current URL is
            // checked again on the main thread.
            if (!isTSiteUrl(currentUrl)) return@post
            // Any title other than this fixed string counts as the barcode display; only the fixed
            // title hides the sheet.
            if (title != "モバイルTカード｜Tサイト［Tポイント/Tカード］") {
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowTheMobileTCardBarcodeDisplay())
                setUpSeniorPassport()
                setMaxBrightness()
            } else {
                binding.layoutBottomSheet.root.visibility = View.GONE
                binding.mobiletcardBottomSpace.visibility = View.GONE
            }
        }
    }

    private fun isTSiteUrl(url: String?): Boolean {
        val ctx = context ?: return false
        if (url == null) return false
        val base = Uri.parse(ctx.getString(R.string.api_tsite_base_url))
        val target = Uri.parse(url)
        val baseHost = base.host ?: return false
        return base.scheme.equals(target.scheme, ignoreCase = true) &&
            baseHost.equals(target.host, ignoreCase = true)
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            title = ""
            // The cast throws if the host activity is not an AppCompatActivity.
            val mAppCompatActivity = activity as AppCompatActivity
            mAppCompatActivity.setSupportActionBar(this)
            mAppCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            mAppCompatActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
            navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
        }
        // Needed so onOptionsItemSelected receives the home (up) button.
        setHasOptionsMenu(true)
    }

    private fun setMaxBrightness() {
        val activity = activity as? AppCompatActivity
        if (activity != null) {
            val windowAttrs = activity.window.attributes
            // Saves the current value before overriding it, so setPreviousBrightness can put it
            // back.
            previousBrightness = windowAttrs.screenBrightness
            windowAttrs.screenBrightness = MAX_BRIGHTNESS
            // Window attributes must be assigned back for the change to take effect.
            activity.window.attributes = windowAttrs
        }
    }

    private fun setPreviousBrightness() {
        val activity = activity as? AppCompatActivity
        if (activity != null) {
            val windowAttrs = activity.window.attributes
            windowAttrs.screenBrightness = previousBrightness
            activity.window.attributes = windowAttrs
        }
    }

    private fun showMobileTCard(webView: WebView) {
        // Runs in lifecycleScope, so it is cancelled with the fragment. A missing reference number
        // shows an error dialog and stops.
        lifecycleScope.launch {
            val act = activity ?: return@launch
            val referenceNumber = ApiParamUtil().getReferenceNumber(act) ?: run {
                act.showReferenceNumberErrorDialog()
                return@launch
            }
            val tCardLinkManager = TCardLinkManager()
            val appIdTokenResponse = tCardLinkManager.execAppIdAuth(act, referenceNumber)
            // 画面が破棄されていないか確認
            val ac = activity ?: return@launch
            // execAppIdAuth suspends, so the fragment may have been removed or the activity may be
            // finishing by the time it returns.
            if (isAdded.not() || ac.isFinishing) return@launch

            val errorText = tCardLinkManager.getAppIdAuthError(ac, appIdTokenResponse)
            // エラーない場合
            if (errorText.isEmpty()) {
                val url = "${getString(R.string.api_tsite_base_url)}mbt/STKIp2601001.do"
                // The token is URL-encoded so that characters such as '+' or '=' survive the
                // form-encoded POST body.
                val postData = "app_id_tkn=${appIdTokenResponse?.app_id_tkn?.let { URLEncoder.encode(it, "utf-8") }}"
                Plank.d("postData = $postData")
                postWebViewUrl(webView, url, postData)
            } else {
                // エラーが起きた場合はエラーダイアログを表示
                DialogUtil().showCloseButtonDialog(ac, errorText) { _, _ ->
                    ac.finish()
                }
            }
        }
    }

    // DataBodyをバイト配列に変換
    private fun postWebViewUrl(webView: WebView, url: String, postData: String) {
        // postUrl sends the bytes as the request body; Kotlin's toByteArray encodes as UTF-8.
        webView.postUrl(url, postData.toByteArray())
    }

    // 60歳以上のユーザー向けにシニアパスポートを表示する処理
    private fun setUpSeniorPassport() {
        // Any uncaught failure in the coroutine, for example from loadUserAttribute, is logged and
        // hides the passport view.
        val handler = CoroutineExceptionHandler { _, e ->
            Plank.e(e)
            _binding?.layoutBottomSheet?.mobiletcardSeniorPassportFragment?.visibility = View.GONE
        }
        lifecycleScope.launch(handler) {
            val userInfo = NautilusUserInfo.loadUserAttribute()
            val birthDay = userInfo.birthday
            if (birthDay != null) {
                // Checked after loadUserAttribute suspends, because the view may have been
                // destroyed in the meantime.
                if (_binding == null) return@launch
                try {
                    // Expects yyyy/MM/dd; text that fails to parse throws ParseException, which is
                    // caught and leaves visibility unchanged.
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd")
                    val birthDate = dateFormat.parse(birthDay)
                    val age = calculateAge(birthDate, Date())
                    Plank.d("age = $age")

                    // At 60 or older, both the sheet and the passport view become visible; under
                    // 60, only the passport view is hidden.
                    val isOlderUser = age >= 60
                    if (isOlderUser) {
                        showBottomSheet()
                    }
                    binding.layoutBottomSheet.mobiletcardSeniorPassportFragment.visibility =
                        if (isOlderUser) View.VISIBLE else View.GONE
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                _binding?.layoutBottomSheet?.mobiletcardSeniorPassportFragment?.visibility = View.GONE
            }
        }
    }

    /**
     * Takes the year difference and subtracts one if this year's birthday has not yet come. For
     * someone born 60 years ago on day 20 of month 8, day 19 of month 8 gives 59 and day 20 gives
     * 60.
     */
    private fun calculateAge(birthDay: Date, today: Date): Int {
        val birth = Calendar.getInstance()
        val current = Calendar.getInstance()
        birth.time = birthDay
        current.time = today
        var age = current.get(Calendar.YEAR) - birth.get(Calendar.YEAR)

        if (current.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
            (current.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                current.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        ) {
            age--
        }
        return age
    }

    /**
     * PayPayのQRコード画面の表示
     */
    private fun openPayPayScreen() {
        // An application that is not MAApplication is treated as having no network.
        val activity = activity ?: return
        val isNetworkAvailable = (activity.application as? MAApplication)?.isNetworkAvailable() == true
        if (isNetworkAvailable) {
            PayPayScreen.show(activity, "{\"membership_number\": 1234}", Screen.QRCODE)
            PayPayScreen.didDismiss = { }
        } else {
            // The dialog must be built on the UI thread; runOnUiThread runs the block at once when
            // already on it.
            activity.runOnUiThread {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.network_error_dialog_message)
                    .setPositiveButton(R.string.dialog_close_button_text) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .show()
            }
        }
    }
    /**
     * The only place the sheet becomes visible again after onPageStarted or processJs hides it.
     */
    fun showBottomSheet() {
        binding.layoutBottomSheet.root.visibility = View.VISIBLE
    }
    /**
     * Reads the barcode value from the WaonPointViewModel of the child WaonPointFragment; this is
     * null when that fragment is absent. Each lookup after that stops silently on null. The result
     * is passed on to IKarteManager.
     */
    internal fun sendWaonPointNumber() {
        lifecycleScope.launch {
            val barcodeToken = (childFragmentManager.findFragmentById(R.id.waon_point_fragment_container)
                as? WaonPointFragment)
                ?.let {
                    ViewModelProvider(it).get(WaonPointViewModel::class.java)
                }
                ?.barcodeValue
                ?.value
            val appContext = activity ?: return@launch
            val referenceNumber = ApiParamUtil().getReferenceNumber(appContext) ?: return@launch
            val confirmWelciaMemberLinkManager = ConfirmWelciaMemberLinkManager()
            val confirmWelciaMemberLinkResponse =
                confirmWelciaMemberLinkManager.confirmWelciaMemberLink(appContext, referenceNumber)
                    ?: return@launch

            val kyotsuId = confirmWelciaMemberLinkResponse.kyotsu_id ?: return@launch
            val waonPointManager = WaonPointManager()
            val waonCardId = waonPointManager
                .getSDKWaonId(appContext, referenceNumber, true, barcodeToken) ?: return@launch

            IKarteManager.execIdLinkingInformationUpdateAPI(
                requireContext(),
                kyotsuId,
                waonCardId,
                { fcapme ->
                    lifecycleScope.launch {
                        // The completion dialog appears only for status code "N0000"; any other
                        // code shows nothing.
                        if (fcapme.gStCd == "N0000") {
                            DialogUtil().showOkButtonDialog(
                                requireActivity(),
                                getString(R.string.i_karte_dialog_message_completion)
                            )
                        }
                    }
                }, { error ->
                    lifecycleScope.launch {
                        // When a retry is allowed, the retry button runs the whole
                        // sendWaonPointNumber flow again, starting from the barcode lookup.
                        if (IKarteManager.needRetry(null, error)) {
                            DialogUtil().showRetryCloseButtonDialog(
                                requireActivity(),
                                IKarteManager.getErrorDialogText(requireContext(), null, error),
                                DialogInterface.OnClickListener { d, _ -> d.dismiss() },
                                DialogInterface.OnClickListener { _, _ -> sendWaonPointNumber() }
                            )
                        } else {
                            DialogUtil().showCloseButtonDialog(
                                requireActivity(),
                                IKarteManager.getErrorDialogText(requireContext(), null, error)
                            ) { _, _ -> }
                        }
                    }
                }
            )
        }
    }
}
