/*
 * Drives a WAON card registration from my page through to a stored link under Robolectric: the
 * register screen opens the notice screen, whose button starts the SDK's WaonPointWebviewActivity.
 * setUp starts a WpApiStandIn server holding one member, points the SDK at it through the
 * wpsdk.domain system property and puts a WaonPointClient into the shared WaonPointClientManager
 * slot, all of which tearDown undoes. signInOnPage plays the web page's part over real HTTP to
 * that server and hands the returned code to the web view's JavaScript bridge. The test then polls
 * until the notice screen finishes and passes its result back to the register screen.
 */
package com.seldedex.ma2.custom.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import java.util.concurrent.TimeUnit
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.activity.WaonPointWebviewActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import stubs.wpsdk.AndroidKeyStoreStandIn
import stubs.wpsdk.WpApiStandIn

@RunWith(RobolectricTestRunner::class)
class WaonRegisterTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test rather
     * than one kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The 10-second read timeout bounds how long a sign-in request can block the test thread.
     */
    private val http = OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build()
    private lateinit var server: WpApiStandIn
    /**
     * The same number is registered as a member on the server in setUp and posted in the login
     * form in signInOnPage.
     */
    private val card = "6900000000005678"

    @Before
    fun setUp() {
        // Installed before the WaonPointClient is constructed later in setUp.
        AndroidKeyStoreStandIn.install()
        // The licence, client id and secret given here are the same values carried by the licence
        // JSON and the Base64 oauth value built below.
        server = WpApiStandIn("LIC-9", "client-9", "secret-9").start()
        server.addMember(WpApiStandIn.Member(card, 800, "Sato Hanako", "Sato Hanako", "1980-02-03"))
        // Read from the running server, so it is set only after start; tearDown clears it so later
        // tests don't inherit this port.
        System.setProperty("wpsdk.domain", server.baseUrl)
        // the licence is the test's own (the app's licence file is not in the sources)
        val oauth = Base64.encodeToString("client-9:secret-9".toByteArray(), Base64.NO_WRAP)
        // A static slot shared with the app code under test; tearDown sets it back to null.
        WaonPointClientManager.waonPointClient =
            WaonPointClient(app, """{"lic":"LIC-9","oauth":"$oauth","scope":"point"}""", "8112", "5000000001")
    }

    @After
    fun tearDown() {
        WaonPointClientManager.waonPointClient = null
        server.stop()
        System.clearProperty("wpsdk.domain")
    }

    /**
     * Polls the main looper every 20 ms for up to 10 s until an activity start is recorded, since
     * the start can come after queued work; nextStartedActivity then consumes that record, and
     * after the deadline it returns whatever is recorded at that point.
     */
    private fun nextStarted(): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return shadowOf(app).nextStartedActivity
    }

    /** The card's sign-in page: the member logs in with the card and the page hands the code to the SDK. */
    private fun signInOnPage(screen: WaonPointWebviewActivity) {
        val webView = screen.findViewById<WebView>(jp.co.alnevan.waonpoint.wpsdk.R.id.wp_webview)
        // The URL the sign-in activity loaded into its web view is the authorize page, which
        // supplies the CSRF token and state.
        val authorizeUrl = shadowOf(webView).lastLoadedUrl
        val html = http.newCall(Request.Builder().url(authorizeUrl).build()).execute().use { it.body.string() }
        // The !! makes the test fail right here if the page lacks the token or the state.
        val csrf = Regex("meta name=\"_csrf\" content=\"(.+)\"").find(html)!!.groupValues[1]
        val state = Regex("var state = '([^']+)'").find(html)!!.groupValues[1]
        val form = FormBody.Builder().add("state", state).add("_csrf", csrf).add("cardNumber", card).build()
        val code = http.newCall(Request.Builder().url(authorizeUrl.substringBefore("/authorize") + "/login").post(form).build())
            .execute().use { it.body.string() }
        // The bridge is found by its registered JavaScript name and its method called reflectively
        // by name, which is how script on the page would reach it.
        val bridge = shadowOf(webView).getJavascriptInterface("NativeMethods")
        bridge.javaClass.getMethod("setAuthorizationCode", String::class.java).invoke(bridge, code)
    }

    @Test
    fun aCardIsRegisteredFromMyPageThroughTheNoticeScreen() {
        // With INTENT_FROM_MYPAGE set, the register screen is expected to finish with RESULT_OK at
        // the end of the test.
        val register = Robolectric.buildActivity(WaonRegisterActivity::class.java,
            Intent(app, WaonRegisterActivity::class.java).putExtra("INTENT_FROM_MYPAGE", true)).setup().get()
        register.findViewById<View>(R.id.have_waon_card_button).performClick()
        val noticeIntent = shadowOf(register).nextStartedActivityForResult.intent
        assertEquals(WaonRegisterNoticeActivity::class.java.name, noticeIntent.component!!.className)

        val notice = Robolectric.buildActivity(WaonRegisterNoticeActivity::class.java, noticeIntent).setup().get()
        notice.findViewById<View>(R.id.waon_register_button).performClick()
        // The SDK's activity is built from the intent the notice button caused to be started.
        val screen = Robolectric.buildActivity(WaonPointWebviewActivity::class.java, nextStarted()).setup().get()
        // Runs the queued main-looper work so the web view has loaded its URL before signInOnPage
        // reads lastLoadedUrl.
        shadowOf(Looper.getMainLooper()).idle()
        signInOnPage(screen)

        val end = System.currentTimeMillis() + 10_000
        // Registration finishes after the sign-in code is handed over, so the test polls for up to
        // 10 s until the notice screen is finishing.
        while (!notice.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(notice.isFinishing)
        assertTrue(WelciaSharedManager(app).waonLinkStatus)
        // the registration screen hands the success back to my page
        shadowOf(register).receiveResult(noticeIntent, shadowOf(notice).resultCode, shadowOf(notice).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(register.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
    }
}
