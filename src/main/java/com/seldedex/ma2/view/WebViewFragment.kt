/*
 * Reads all its settings from the host Activity's intent rather than from fragment arguments, sets
 * up a JavaScript-enabled WebView with NautilusWebHelper's interfaces, and routes each navigation
 * through shouldOverrideUrlLoading. When the show_t_site extra is true, the login return URLs end
 * the Activity with a result; every other link goes to WebContentsUtil.
 */
package com.seldedex.ma2.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.databinding.FragmentWebViewBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper

/**
 * 汎用WebViewのFragment. WebViewActivityが表示し、WebContentsUtilが渡すextraを読む.
 * NautilusWebHelperに登録されたJavaScriptインターフェースをそれぞれのexposedNameで登録する.
 * Tサイトのログインでは、ログイン完了の戻り先URLで受け取ったnonce_keyとt_login_tknを結果として返す.
 */
class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    private var _binding: FragmentWebViewBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = requireActivity().intent
        // Without a URL the method stops here, leaving the toolbar untitled and the WebView
        // unconfigured.
        val url = intent.getStringExtra("extra_key_web_view_url") ?: return
        val postData = intent.getStringExtra("extra_key_post_data")
        val isTSite = intent.getBooleanExtra("extra_key_show_t_site", false)

        binding.toolbar.title = intent.getStringExtra("extra_key_web_view_title").orEmpty()
        // The back arrow appears only when requested, and it finishes the whole Activity instead
        // of going back in the WebView's history.
        if (intent.getBooleanExtra("extra_key_show_back_key", false)) {
            binding.toolbar.setNavigationIcon(R.drawable.up_arrow)
            binding.toolbar.setNavigationOnClickListener { activity?.finish() }
        }

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A snapshot list is iterated, so interfaces added to NautilusWebHelper later are not
        // registered on this WebView.
        NautilusWebHelper.registeredJavascriptInterfaces.forEach { webView.addJavascriptInterface(it, it.exposedName) }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request with no URL returns false, so the WebView loads it itself.
                val target = request?.url?.toString() ?: return false
                Plank.d("shouldOverrideUrlLoading = $target")
                // The login return URLs are checked first, so they close the screen instead of
                // being opened elsewhere.
                if (isTSite && finishTLogin(target)) return true
                // startExternalBrowser's result decides the outcome: true cancels loading here,
                // false lets this WebView load the URL.
                return WebContentsUtil().startExternalBrowser(requireActivity(), target)
            }
        }
        // postData is sent as the string's UTF-8 bytes in a POST; without it the page loads with a
        // plain GET.
        if (postData != null) {
            webView.postUrl(url, postData.toByteArray())
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * ログインページが戻り先(id_t_login_finished / id_t_login_back)へ遷移したら画面を閉じる.
     */
    private fun finishTLogin(url: String): Boolean {
        // Returns false when detached, since both outcomes need the Activity to set a result and
        // finish.
        val activity = activity ?: return false
        return when {
            // Matching is by prefix, so query parameters after the finished URL are allowed; a
            // missing nonce_key or t_login_tkn is put as a null extra.
            url.startsWith(getString(R.string.id_t_login_finished)) -> {
                val uri = Uri.parse(url)
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("nonce_key", uri.getQueryParameter("nonce_key"))
                    putExtra("t_login_tkn", uri.getQueryParameter("t_login_tkn"))
                })
                activity.finish()
                true
            }
            url.startsWith(getString(R.string.id_t_login_back)) -> {
                // The back URL finishes with MobileTTermsActivity.RESULT_BACK and attaches no data
                // Intent.
                activity.setResult(MobileTTermsActivity.RESULT_BACK)
                activity.finish()
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
