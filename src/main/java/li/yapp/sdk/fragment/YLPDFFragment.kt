/*
 * Shows a document in a WebView: when the arguments carry a "path", the file is opened through the
 * pdf.js viewer page in the cache directory; otherwise the "url" argument is loaded directly. The
 * URL is built on an IO thread and loaded on the main thread, and a bundled error page is loaded
 * instead if building it fails. The file recorded in pdfFile during that step is deleted in
 * onDestroy when the deleteOnDestroy argument was true.
 */
package li.yapp.sdk.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import li.yapp.sdk.databinding.FragmentPdfBinding

/**
 * PDF表示用フラグメント
 */
class YLPDFFragment : YLBaseFragment() {

    var deleteOnDestroy = false
    var pdfFile: File? = null

    companion object {
        const val TAG = "YLPDFFragment"

        var ERROR_PAGE_URL = "file:///android_asset/error_page.html"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays false when there are no arguments or the key is absent.
            deleteOnDestroy = it.getBoolean("deleteOnDestroy", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentPdfBinding.inflate(inflater, container, false)

        val webView = binding.webView
        webView.webViewClient = object : WebViewClient() {
            // Returning false keeps every link inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowFileAccess = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false

        webView.webChromeClient = object : WebChromeClient() {}

        // ロングタップを無効にする
        webView.setOnLongClickListener { true }

        // 読み込むURLをバックグラウンドで組み立て、メインスレッドで表示する
        Observable.just(arguments).subscribeOn(Schedulers.io()).map { bundle ->
            val path = bundle?.getString("path")
            if (path != null) {
                // PDFファイルはpdf.jsのビューアで開く
                val file = File(path)
                pdfFile = file
                // The viewer page must already exist under cacheDir/pdf.js/web. For example, path
                // "/data/x.pdf" yields "…viewer.html?file=file%3A%2F%2F%2Fdata%2Fx.pdf".
                val viewerUri = Uri.fromFile(File(requireContext().cacheDir, "pdf.js/web/viewer.html"))
                viewerUri.toString() + "?file=" + Uri.encode(Uri.fromFile(file).toString())
            } else {
                // With neither key present, an empty URL is loaded.
                bundle?.getString("url").orEmpty()
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ url ->
            webView.loadUrl(url)
        }
        ) { _ ->
            FragmentPdfBinding.bind(requireView()).webView.loadUrl(ERROR_PAGE_URL)
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the "path" branch sets pdfFile, so a URL-only fragment never deletes anything.
        if (deleteOnDestroy && pdfFile != null && pdfFile!!.exists()) {
            pdfFile?.delete()
            pdfFile = null
        }
    }
}
