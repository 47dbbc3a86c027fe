package jp.co.alnevan.waonpoint.wpsdk

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import jp.co.alnevan.waonpoint.wpsdk.activity.WaonPointWebviewActivity
import jp.co.alnevan.waonpoint.wpsdk.callback.AuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.exception.WaonPointClientInitializeException
import jp.co.alnevan.waonpoint.wpsdk.model.BarcodeInfo
import jp.co.alnevan.waonpoint.wpsdk.model.CardData
import jp.co.alnevan.waonpoint.wpsdk.model.DiscontinueResult
import jp.co.alnevan.waonpoint.wpsdk.model.EncryptedResult
import jp.co.alnevan.waonpoint.wpsdk.model.PointGrantUseResponse
import jp.co.alnevan.waonpoint.wpsdk.model.Type
import jp.co.alnevan.waonpoint.wpsdk.model.UserProperties
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.wpsdk.AndroidKeyStoreStandIn
import stubs.wpsdk.WpApiStandIn
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WaonPointClientTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()
    private lateinit var server: WpApiStandIn
    private val oauth = Base64.encodeToString("client-1:secret-1".toByteArray(), Base64.NO_WRAP)
    private val licence = """{"lic":"LIC-1","oauth":"$oauth","scope":"point"}"""
    /**
     * The seeded member's card; later checks rely on its last four digits, "1234".
     */
    private val card = "6900000000001234"

    /** Records every callback as "event:message". */
    private open inner class Recorder<T> : WebApiRequestCallback<T>, AuthEventCallback {
        /**
         * A blocking queue is used because callbacks can arrive from the client's worker threads
         * while the test thread polls it.
         */
        val events = LinkedBlockingQueue<Any>()
        /**
         * Successes are stored as the raw value and every other callback as a prefixed String, so
         * a String result from a Recorder<T> always means a non-success callback.
         */
        override fun onSuccess(response: T) { events.add(response as Any) }
        override fun onConnectionFailure(message: String) { events.add("connection:$message") }
        override fun onAppValidationFailure(message: String) { events.add("appValidation:$message") }
        override fun onFailure(message: String) { events.add("failure:$message") }
        override fun onTokenValidationFailure(message: String) { events.add("tokenValidation:$message") }
        override fun onMemberAuthenticationFailure(message: String) { events.add("memberAuth:$message") }
        override fun onMemberStatusValidationFailure(message: String) { events.add("memberStatus:$message") }
        override fun onAuthenticationSuccess() { events.add("authenticated") }
        override fun onPageClosed() { events.add("closed") }
        override fun onDiscontinueSuccess() { events.add("discontinued") }
        override fun onAuthLimitFailure(message: String) { events.add("authLimit:$message") }
        override fun onAuthFailure(message: String) { events.add("authFailure:$message") }
        override fun onCardInfoExpired(message: String) { events.add("cardInfoExpired:$message") }
        override fun onEmptyMemberProperties(message: String) { events.add("emptyMember:$message") }

        /** The next callback, running the main looper meanwhile (the screen posts to it). */
        fun next(): Any {
            // The wait has a 10 s deadline; each round idles the main looper, then waits up to 20
            // ms for a callback.
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                events.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
            }
            throw AssertionError("no callback")
        }
    }

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        server = WpApiStandIn("LIC-1", "client-1", "secret-1").start()
        server.addMember(WpApiStandIn.Member(card, 500, "山田太郎", "ヤマダタロウ", "1990-04-01"))
        System.setProperty("wpsdk.domain", server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wpsdk.domain")
    }

    /**
     * Tests pass other member ids, such as "M2" or "M3", to get separate clients with their own
     * sign-in.
     */
    private fun client(memberId: String? = "M1", lic: String = licence) = WaonPointClient(app, lic, "8112", memberId)

    /** Opens the screen the client asked for, as the system would. */
    private fun openScreen(): ActivityController<WaonPointWebviewActivity> {
        // after a request to the host the screen is asked for from another thread
        val end = System.currentTimeMillis() + 10_000
        // The start happens off the test thread, so this sleep-polls; without the wait
        // nextStartedActivity could still be null.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WaonPointWebviewActivity::class.java.name, intent.component!!.className)
        // setup runs the activity through create, start and resume; the idle afterwards runs the
        // posted loadUrl so lastUrl is set.
        val controller = Robolectric.buildActivity(WaonPointWebviewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun webView(controller: ActivityController<WaonPointWebviewActivity>): WebView =
        controller.get().findViewById(R.id.wp_webview)

    private fun lastUrl(controller: ActivityController<WaonPointWebviewActivity>): String =
        shadowOf(webView(controller)).lastLoadedUrl

    /** What the page's script does: a call on the JS bridge object. */
    private fun js(controller: ActivityController<WaonPointWebviewActivity>, method: String, vararg args: String) {
        // "NativeMethods" is the name the pages' script uses, as the HTML checks in logInOnPage
        // and the pages test show.
        val bridge = shadowOf(webView(controller)).getJavascriptInterface("NativeMethods")
        // The method is found by name with one String parameter per argument, so the argument
        // count picks the overload; a mismatch throws NoSuchMethodException.
        bridge.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).invoke(bridge, *args)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The positive button of the dialog the screen shows (posted from another thread). */
    private fun dialogButton(): Button {
        val end = System.currentTimeMillis() + 10_000
        // The dialog is posted from another thread, so the looper is idled between polls until it
        // appears or 10 s pass.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button)
    }

    /**
     * use closes the response after its body is read.
     */
    private fun get(url: String): String = http.newCall(Request.Builder().url(url).build()).execute().use { it.body.string() }

    /** Plays the authorize page: reads its csrf token and state and logs in (or registers). */
    private fun logInOnPage(authorizeUrl: String, cardNumber: String?): String {
        // The shadowed WebView only records URLs, so the authorize page is fetched here directly
        // over HTTP.
        val html = get(authorizeUrl)
        assertTrue(html.contains("NativeMethods.setAuthorizationCode"))
        // The csrf token and state come from the page's meta tag and script; a missing match fails
        // the test through the !! operator.
        val csrf = Regex("meta name=\"_csrf\" content=\"(.+)\"").find(html)!!.groupValues[1]
        val state = Regex("var state = '([^']+)'").find(html)!!.groupValues[1]
        val form = FormBody.Builder().add("state", state).add("_csrf", csrf)
            .apply { if (cardNumber == null) add("register", "1") else add("cardNumber", cardNumber) }.build()
        // The login URL replaces everything from "/authorize" on, so
        // ".../apigee/oauth/authorize?..." becomes ".../apigee/oauth/login"; the returned body is
        // used as the authorization code.
        val loginUrl = authorizeUrl.substringBefore("/authorize") + "/login"
        return http.newCall(Request.Builder().url(loginUrl).post(form).build()).execute().use { it.body.string() }
    }

    private fun signInWithCard(client: WaonPointClient) {
        // With the policy page skipped, authenticate posts the card info itself and opens no
        // screen, so no openScreen call follows.
        server.policySkip = true
        val encrypted = Recorder<EncryptedResult>()
        // authenticate takes encrypted card info, so encrypt has to finish first.
        client.encrypt(encrypted, CardData(card))
        val cardInfo = (encrypted.next() as EncryptedResult).cardInfo
        val auth = Recorder<Any>()
        client.authenticate(auth, cardInfo)
        assertEquals("authenticated", auth.next())
    }

    @Test
    fun webSignInStoresTokensEncrypted() {
        val client = client()
        val rec = Recorder<Any>()
        client.authenticate(rec)
        val screen = openScreen()
        val authorizeUrl = lastUrl(screen)
        assertTrue(authorizeUrl.startsWith(server.baseUrl + "/apigee/oauth/authorize?"))
        // The authorize request is expected to carry an S256 code challenge.
        assertTrue(authorizeUrl.contains("code_challenge_method=S256"))

        js(screen, "setAuthorizationCode", logInOnPage(authorizeUrl, card))
        assertEquals("authenticated", rec.next())
        // After success the screen shows a dialog, and its positive button finishes the screen.
        dialogButton().performClick()
        assertTrue(screen.get().isFinishing)

        val stored = app.getSharedPreferences("wp_sdk", Context.MODE_PRIVATE).getString("credential", null)!!
        assertFalse(stored.contains("accessToken"))
        val points = Recorder<Long>()
        client.fetchWaonPoint(points)
        // The fetch uses the stored token; 500 is the seeded member's balance.
        assertEquals(500L, points.next())
    }

    @Test
    fun cardInfoSignInWithPolicyPageAndWithout() {
        // policy skipped: the SDK posts the card info itself
        signInWithCard(client())
        assertEquals(1, server.activeAccessTokens())

        // policy shown: the page takes the card info over the bridge
        val other = client("M2")
        val encrypted = Recorder<EncryptedResult>()
        other.encrypt(encrypted, CardData(card))
        val cardInfo = (encrypted.next() as EncryptedResult).cardInfo
        server.policySkip = false
        val auth = Recorder<Any>()
        other.authenticate(auth, cardInfo)
        val screen = openScreen()
        // The arguments are an id, the name of the success callback and the name of the failure
        // callback; the answer is a javascript: URL calling "cardInfo" with the id, the card info
        // and an API key value that starts "lic=LIC-1;".
        js(screen, "getCardInfo", "card", "cardInfo", "fail")
        val call = lastUrl(screen)
        assertTrue(call.startsWith("javascript:var callback = cardInfo; callback('card','$cardInfo','lic=LIC-1;"))
        // A close carrying errorType cardInfoExpired is expected to reach the caller as
        // onCardInfoExpired with the message.
        js(screen, "closeWebView", """{"errorType":"cardInfoExpired","message":"cardInfoExpired"}""")
        assertEquals("cardInfoExpired:cardInfoExpired", auth.next())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        val client = client()
        signInWithCard(client)
        val before = app.getSharedPreferences("wp_sdk", Context.MODE_PRIVATE).getString("credential", null)
        // Expiring the tokens makes the next fetch get a 401, which should trigger a refresh and a
        // retry of the same call.
        server.expireAccessTokens()

        val points = Recorder<Long>()
        client.fetchWaonPoint(points)
        assertEquals(500L, points.next())
        // A refresh rewrites the stored credential, so it differs from the snapshot.
        assertNotEquals(before, app.getSharedPreferences("wp_sdk", Context.MODE_PRIVATE).getString("credential", null))
        // Still one live token: the refresh replaces the old token rather than adding one.
        assertEquals(1, server.activeAccessTokens())

        // a page whose call got 401 asks for a new token over the bridge
        client.showWaonPoint(Recorder<Any>())
        val screen = openScreen()
        // The tokens are expired after the screen opens, so the page's refresh request must obtain
        // a new one.
        server.expireAccessTokens()
        js(screen, "refreshAccessToken", "refresh", "refreshed", "fail")
        // The refresh runs off the main thread and its answer is loaded later, so this polls
        // lastUrl until the "refreshed" callback appears.
        val end = System.currentTimeMillis() + 10_000
        while (!lastUrl(screen).startsWith("javascript:var callback = refreshed;") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(lastUrl(screen).startsWith("javascript:var callback = refreshed; callback('refresh','{\"accessToken\":\""))
        assertEquals(1, server.activeAccessTokens())
    }

    @Test
    fun pagesLoadTheirUrlsAndGetCredentialsOverTheBridge() {
        val client = client()
        signInWithCard(client)
        val api = server.baseUrl + "/wpapi/page/"
        // Each pair holds a page path and the client call that should open it; half barcode passes
        // its flag as a query parameter.
        val pages = listOf<Pair<String, (Recorder<Any>) -> Unit>>(
            "point" to { client.showWaonPoint(it) },
            "point/history" to { client.showWaonPointHistory(it) },
            "barcode" to { client.showBarcode(it) },
            "barcode/half?seniorDisplay=true" to { client.showHalfBarcode(it, true) },
            "member/card" to { client.showMemberCardInfo(it) },
        )
        for ((path, show) in pages) {
            show(Recorder<Any>())
            val screen = openScreen()
            assertEquals(api + path, lastUrl(screen))
            assertTrue(get(api + path).contains("NativeMethods.getCredentials('page', 'load', 'fail')"))
            js(screen, "getCredentials", "page", "load", "fail")
            val call = lastUrl(screen)
            // The bridge answers with JSON that starts with the access token, and the answer also
            // holds the licence's API key value.
            assertTrue(call, call.startsWith("javascript:var callback = load; callback('page','{\"accessToken\":\""))
            assertTrue(call.contains("LIC-1;"))
        }

        // the barcode page turns the screen up
        client.showBarcode(Recorder<Any>())
        val barcode = openScreen()
        js(barcode, "increaseBrightness", """{"durationMilliSec":30000}""")
        // The page's request is expected to set the window to full brightness, 1.0.
        assertEquals(1.0f, barcode.get().window.attributes.screenBrightness)

        // the policy page needs no sign-in and stores the agreed date
        val rec = Recorder<Any>()
        client.showPolicy(rec)
        val policy = openScreen()
        assertEquals(api + "policy", lastUrl(policy))
        js(policy, "setPolicyAgreedDate", """{"policyAgreedDate":"2026-12-15"}""")
        // The agreed date is expected in the API key header as a "policy=...;" entry.
        assertTrue(client.apiKeyHeader.getApiKey().contains("policy=2026-12-15;"))
        js(policy, "closeWebView")
        assertTrue(policy.get().isFinishing)
        // The "closed" callback is expected only once the activity is destroyed, so the test
        // destroys it before reading the recorder.
        policy.destroy()
        assertEquals("closed", rec.next())
    }

    @Test
    fun pageWithoutTokenSignsInFirstThenShowsThePage() {
        val client = client()
        client.showWaonPoint(Recorder<Any>())
        val screen = openScreen()
        val authorizeUrl = lastUrl(screen)
        assertTrue(authorizeUrl.startsWith(server.baseUrl + "/apigee/oauth/authorize?"))
        js(screen, "setAuthorizationCode", logInOnPage(authorizeUrl, card))
        dialogButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the sign-in dialog closes, the same screen goes on to load the page first asked
        // for.
        assertEquals(server.baseUrl + "/wpapi/page/point", lastUrl(screen))
    }

    @Test
    fun registrationMemberIssuesANewCard() {
        val client = client()
        val rec = Recorder<Any>()
        client.registrationMember(rec)
        val screen = openScreen()
        // Passing null registers a new member rather than logging in with the seeded card.
        val code = logInOnPage(lastUrl(screen), null)
        js(screen, "setAuthorizationCode", code)
        assertEquals("authenticated", rec.next())

        val props = Recorder<UserProperties>()
        client.fetchUserProperties(props, SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).parse("1990-04-01")!!)
        val answer = props.next()
        // the new card is not the seeded one: its properties don't match that birth date
        assertTrue(answer.toString(), answer is String && answer.startsWith("failure:"))
    }

    @Test
    fun pointsBarcodePropertiesAndGrantUse() {
        val client = client()
        signInWithCard(client)

        val barcode = Recorder<BarcodeInfo>()
        client.fetchBarcode(barcode)
        val info = barcode.next() as BarcodeInfo
        // The barcode value is expected to begin with the card number, with a 300000 ms time to
        // live.
        assertTrue(info.value.startsWith(card))
        assertEquals(500L, info.totalPoint)
        assertEquals(300_000L, info.timeToLive)

        val props = Recorder<UserProperties>()
        client.fetchUserProperties(props, SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).parse("1990-04-01")!!)
        val user = props.next() as UserProperties
        assertEquals("山田太郎", user.nameKanji)
        // All but the last four digits of the card are masked.
        assertEquals("************1234", user.maskedCardNumber)

        val transaction = """{"grantPoint":100,"usePoint":30,"transactionId":"T1"}"""
        val grant = Recorder<PointGrantUseResponse>()
        // The transaction goes URL-encoded, with the SHA-256 hex of the raw JSON as its digest.
        client.grantUseWaonPoint(
            URLEncoder.encode(transaction, "UTF-8"), WpApiStandIn.sha256Hex(transaction), grant
        )
        // 500 seeded + 100 granted - 30 used gives 570, and the next fetch sees the same balance.
        assertEquals(570L, (grant.next() as PointGrantUseResponse).totalPoint)

        val points = Recorder<Long>()
        client.fetchWaonPoint(points)
        assertEquals(570L, points.next())
    }

    @Test
    fun discontinueAndQuitRevokeTheToken() {
        val client = client()
        signInWithCard(client)
        val result = Recorder<DiscontinueResult>()
        client.discontinue(result)
        assertEquals(DiscontinueResult(Type.deleted), result.next())
        assertEquals(0, server.activeAccessTokens())
        // Discontinuing also clears the locally stored credential, not just the server token.
        assertNull(WaonPointClient.loadCredential())

        signInWithCard(client)
        val quit = Recorder<DiscontinueResult>()
        client.clubOrgMemberQuit(quit)
        assertEquals(DiscontinueResult(Type.deleted), quit.next())
        assertEquals(0, server.activeAccessTokens())
        assertNull(server.member(card))

        // from a page: the dialog reports it and the app hears of it
        server.addMember(WpApiStandIn.Member(card, 0, "", "", ""))
        signInWithCard(client)
        val page = Recorder<Any>()
        client.showMemberCardInfo(page)
        val screen = openScreen()
        // A discontinue started from the page is expected to reach the app as
        // onDiscontinueSuccess.
        js(screen, "discontinue")
        assertEquals("discontinued", page.next())
        assertEquals(0, server.activeAccessTokens())
    }

    @Test
    fun errorsReachTheCaller() {
        // a licence that is no JSON
        try {
            // A licence that isn't JSON fails while the client is being built, not on its first
            // request.
            client(lic = "not json")
            throw AssertionError("no exception")
        } catch (e: WaonPointClientInitializeException) {
            assertEquals("licence file syntax error", e.message)
        }

        // a licence the host does not know
        val bad = client(lic = """{"lic":"LIC-X","oauth":"$oauth","scope":"point"}""")
        val encrypted = Recorder<EncryptedResult>()
        bad.encrypt(encrypted, CardData(card))
        // An unknown licence is only rejected by the host, on the first request, as an app
        // validation failure.
        assertEquals("appValidation:invalid licence", encrypted.next())

        // expired refresh token: the stored token is given up
        val client = client()
        signInWithCard(client)
        server.expireAccessTokens()
        server.expireRefreshTokens()
        val points = Recorder<Long>()
        client.fetchWaonPoint(points)
        assertEquals("tokenValidation:can't refresh access token.", points.next())
        // With both tokens expired, the credential stays stored but its access token is cleared.
        assertNull(WaonPointClient.loadCredential()!!.accessToken)

        // a refused request (400) and a server error (500)
        signInWithCard(client("M3"))
        // The next calls use the client held in the static wpClient.
        val c3 = WaonPointClient.wpClient
        val refused = Recorder<PointGrantUseResponse>()
        val tooMuch = """{"usePoint":9999}"""
        // Using 9999 points against a 500 balance is expected to be refused with
        // insufficient_points.
        c3.grantUseWaonPoint(URLEncoder.encode(tooMuch, "UTF-8"), WpApiStandIn.sha256Hex(tooMuch), refused)
        val message = refused.next() as String
        assertTrue(message, message.startsWith("failure:") && message.contains("insufficient_points"))
        val broken = Recorder<PointGrantUseResponse>()
        c3.grantUseWaonPoint("broken", WpApiStandIn.sha256Hex("broken"), broken)
        assertTrue((broken.next() as String).contains("server_error"))
    }
}
