/*
 * Walks the card-linking flow from end to end. The terms screen starts the login web screen. The
 * test replays the web view's form post and the login against a local login server, then hands the
 * resulting redirect to the web view's client. The web screen finishes with a result, which the
 * terms screen forwards to its own caller. Those extras then drive TCardLinkManager and
 * ConfirmTCardLinkManager against the local back ends. The login server is built from the app's
 * alliance id and cipher key and IV strings, and it shares the back ends' point service, so a
 * login it accepts can later be linked and its balance read.
 */
package com.seldedex.ma2.custom.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.app.WebViewActivity
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.stubs.member.TSiteLoginStandIn
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemberLinkTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var backEnds: MemberBackEndStandIns
    private lateinit var tSite: TSiteLoginStandIn

    @Before
    fun setUp() {
        backEnds = MemberBackEndStandIns(context).start()
        tSite = TSiteLoginStandIn(
            context.getString(R.string.net_alliance_id),
            context.getString(R.string.t_card_api_cipher_key),
            context.getString(R.string.t_card_api_iv_parameter),
            backEnds.tPoint
        )
        tSite.start()
        // The last argument, 350, is the point balance that the confirm call reports at the end.
        tSite.addMember("hanako", "pw-1", "T0100", 350)
        WelciaSharedManager(context).referenceNumber = "2000000001"
    }

    @After
    fun tearDown() {
        tSite.stop()
        backEnds.stop()
    }

    /** Sends the page's request to the login page stand-in, as the web view would. */
    private fun post(path: String, body: String): HttpURLConnection =
        (URL(tSite.baseUrl + path).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(body.toByteArray()) }
        }

    /**
     * Builds the request a main-frame redirect would produce, and asks the web view's installed
     * client whether it takes over the load. A true result means the app handles that URL itself.
     */
    private fun navigate(webView: WebView, url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    @Test
    fun loginPageLinksTheCard() {
        val terms = Robolectric.buildActivity(MobileTTermsActivity::class.java).setup().get()
        assertTrue(terms.findViewById<TextView>(R.id.mobiletterms_text).text.isNotEmpty())
        terms.findViewById<android.view.View>(R.id.mobiletterms_accept_button).performClick()
        val loginIntent = shadowOf(terms).nextStartedActivityForResult.intent
        assertEquals(WebViewActivity::class.java.name, loginIntent.component!!.className)
        val url = loginIntent.getStringExtra("extra_key_web_view_url")!!
        // The login screen must target the login site's base URL. Removing that prefix below
        // leaves a path the local server answers.
        assertTrue(url.startsWith(context.getString(R.string.api_tsite_base_url)))

        // the login web screen posts the app's form and the member logs in on the page it gets
        val web = Robolectric.buildActivity(WebViewActivity::class.java, loginIntent).setup().get()
        val webView = web.findViewById<WebView>(R.id.web_view)
        val path = url.removePrefix(context.getString(R.string.api_tsite_base_url))
        val page = post(path, loginIntent.getStringExtra("extra_key_post_data")!!).inputStream.reader().readText()
        // The returned page carries a hidden session field, whose value the login post must echo.
        val session = Regex("name=\"session\" value=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val login = post("auth/login.do", "session=$session&login_id=hanako&password=pw-1")
        assertEquals(302, login.responseCode)
        // Passing the redirect to the client is what makes the web screen finish.
        assertTrue(navigate(webView, login.getHeaderField("Location")))
        assertTrue(web.isFinishing)

        // the terms screen passes the login on to its caller
        val shadowWeb = shadowOf(web)
        // Robolectric does not deliver activity results on its own. The web screen's result code
        // and intent are therefore handed to the terms screen by hand, and the main looper is
        // idled so the terms screen finishes handling them.
        shadowOf(terms).receiveResult(loginIntent, shadowWeb.resultCode, shadowWeb.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(terms.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        val result: Intent = shadowOf(terms).resultIntent
        val referenceNumber = WelciaSharedManager(context).referenceNumber
        runBlocking {
            // The nonce and login token come from the extras the terms screen returned, and the
            // link call must answer with an empty string.
            assertEquals("", TCardLinkManager().execTCardLink(context, result.getStringExtra("nonce_key")!!,
                result.getStringExtra("t_login_tkn"), referenceNumber))
            val manager = ConfirmTCardLinkManager()
            val status = manager.confirmTCardLink(context, referenceNumber)
            // After linking, the confirm call reports the linked status and the balance that setUp
            // gave the member.
            assertEquals(TCardLinkStatus.LinkTCard, manager.getTCardLinkStatus(status))
            assertEquals("350", status!!.point)
        }
    }
}
