/*
 * Plays the page side of the JS bridge in tests. call builds the JSON request a page would send
 * and invokes the same-named method on the object registered as "messageHandlers". pump steps the
 * main looper, records each new URL the WebView loads and parses those that call the page's
 * native-message handler. answers keeps pumping until replies for a callback id arrive, so a call
 * is only seen answered after pumping.
 */
package jp.dalronex.android.ext.sdk

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import jp.dalronex.android.ext.sdk.jsBridge.PayPayJsBridge
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Plays the web page of the payment screen: calls the bridge handlers the page would call and
 * reads back the answers the SDK loads into the WebView.
 */
internal class BridgePage(private val webView: WebView) {
    /**
     * Parsed replies for all callback ids, kept in load order.
     */
    private val replies = mutableListOf<JSONObject>()
    /** Every URL the SDK loaded into the WebView while this page was pumped. */
    val loaded = mutableListOf<String>()
    /**
     * Only a change of URL is recorded, so the same URL loaded twice in a row is counted once.
     */
    private var lastUrl: String? = null
    private var next = 0

    val bridge: PayPayJsBridge
        get() = shadowOf(webView).getJavascriptInterface("messageHandlers") as PayPayJsBridge

    /** Calls [handler] with [params]; returns the callback id. */
    fun call(handler: String, params: Any? = null): String {
        // Ids run cb_0, cb_1 and so on, unique per page, so each reply can be matched to its call
        // by responseId.
        val id = "cb_${next++}"
        val request = JSONObject().put("handlerName", handler).put("callbackId", id)
            .put("params", params ?: JSONObject.NULL)
        // handler must name a public method of PayPayJsBridge taking one String; otherwise
        // getMethod throws NoSuchMethodException.
        PayPayJsBridge::class.java.getMethod(handler, String::class.java).invoke(bridge, request.toString())
        return id
    }

    /** Runs main-thread work one task at a time so that every answer loaded is seen. */
    fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        // Tasks run one at a time because lastLoadedUrl holds only the latest load, and draining
        // the looper in one go would lose answers in between.
        while (!looper.isIdle) {
            looper.runOneTask()
            val url = shadowOf(webView).lastLoadedUrl
            if (url != lastUrl) {
                lastUrl = url
                if (url != null) loaded += url
                if (url != null && url.startsWith(PREFIX)) {
                    // as a WebView does, the javascript: URL is percent-decoded before it runs
                    replies += JSONObject(Uri.decode(url.removePrefix(PREFIX).removeSuffix(");")))
                }
            }
        }
    }

    /** The first answer for [id] that is not the closing COMPLETE, waiting for it if needed. */
    fun answer(id: String): JSONObject = answers(id, 1).first()

    /**
     * Pumps and refilters every 20 ms until a 10-second wall-clock deadline. Once at least count
     * non-complete answers exist it returns all of them, which may be more than count.
     */
    fun answers(id: String, count: Int): List<JSONObject> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            pump()
            val found = replies.filter { it.getString("responseId") == id }
                .map { it.getJSONObject("responseData") }
                .filter { it.getString("status") != "complete" }
            if (found.size >= count) return found
            Thread.sleep(20)
        }
        // fail always throws; the throw after it only satisfies the return type.
        fail("no answer for $id")
        throw AssertionError()
    }

    private companion object {
        const val PREFIX = "javascript:window._PayPayJsBridge._handleMessageFromNative("
    }
}
