package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import jp.dalronex.android.ext.sdk.presenter.Screen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPayScreenTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        // The await fails after its ten-second deadline if the count never reaches one. A second
        // config fetch before the first check would also keep the count off one and fail the wait.
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
    }

    @After
    fun stop() = server.stop()

    /**
     * show only records a started intent on the host, because Robolectric does not launch it. The
     * intent is read back from the host's shadow and checked to target PayPayActivity. That intent
     * is then used to build and set up the real activity, so the extras passed to show reach it.
     */
    private fun openScreen(): PayPayActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayPayScreen.show(host, """{"membership_number": 1234}""", Screen.QRCODE)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PayPayActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PayPayActivity::class.java, intent).setup().get()
    }

    /**
     * Wraps the activity's own WebView, so bridge calls reach the page the activity loaded.
     */
    private fun PayPayActivity.page() = BridgePage(findViewById<WebView>(R.id.web_view))

    @Test
    fun theScreenOpensItsPageAndTheBridgeSignsInAndProxiesRequests() {
        val activity = openScreen()
        val web = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        // With no stored tokens the screen loads the sign-in page. The metadata string given to
        // show is sent unchanged as the CLIENT-METADATA header.
        assertEquals("${server.baseUrl}/web/auth/sign-in", web.lastLoadedUrl)
        assertEquals("""{"membership_number": 1234}""", web.lastAdditionalHttpHeaders["CLIENT-METADATA"])
        val page = activity.page()

        val clientId = page.answer(page.call("getClientId"))
        assertEquals(PayTestSupport.CLIENT_ID, JSONObject(clientId.getString("data")).getString("clientId"))

        // The bridge proxies the sign-in request. url is a path that the SDK resolves against the
        // server's base URL, and data becomes the request body.
        val signIn = page.answer(page.call("auth_signIn", JSONObject().put("url", "/sdk/v1/signIn")
            .put("method", "POST").put("data", JSONObject().put("phoneNumber", PayTestSupport.PHONE)
                .put("password", PayTestSupport.PASSWORD))))
        assertEquals("success", signIn.getString("status"))
        val tokens = JSONObject(signIn.getString("data")).getJSONObject("body").getJSONObject("payload")
        // The returned access token equals the SDK's stored token, which shows the bridge reply
        // also persisted it.
        assertEquals(tokens.getString("accessToken"), PayTestSupport.accessToken())
        // The page sets the permission flag before isAuthenticated is checked, as
        // PayTestSupport.signIn also does.
        page.answer(page.call("auth_setPermissionStatus", JSONObject().put("data", JSONObject().put("isGranted", true))))
        assertTrue(PayPay.isAuthenticated())

        val refresh = page.answer(page.call("auth_refreshAccessToken", JSONObject()
            .put("url", "/sdk/v1/refreshAccessToken").put("method", "POST")
            .put("data", JSONObject().put("refreshToken", tokens.getString("refreshToken")))))
        assertEquals("success", refresh.getString("status"))
        val refreshed = JSONObject(refresh.getString("data")).getJSONObject("body").getJSONObject("payload")
        assertEquals(refreshed.getString("accessToken"), PayTestSupport.accessToken())
        // The refreshed token is both stored by the SDK and accepted by the server.
        assertTrue(server.isValidAccessToken(PayTestSupport.accessToken()!!))

        // requestInternal passes an arbitrary API call through. The reply data holds the HTTP
        // status under headers.statusCode and the server's JSON under body, where the payment code
        // here is twelve characters long.
        val proxied = page.answer(page.call("requestInternal", JSONObject()
            .put("url", "/sdk/v1/createPaymentCode").put("method", "GET").put("data", JSONObject())))
        val body = JSONObject(proxied.getString("data"))
        assertEquals(200, body.getJSONObject("headers").getInt("statusCode"))
        assertEquals(12, body.getJSONObject("body").getJSONObject("payload").getString("code").length)
    }

    @Test
    fun theBridgeDrivesTheDeviceFeaturesAndCloses() {
        // Signing in first makes the screen open the payment-code page instead of sign-in, as the
        // next assertion checks.
        PayTestSupport.signIn()
        val activity = openScreen()
        assertEquals("${server.baseUrl}/web/transaction/payment/code",
            shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        val page = activity.page()

        // scan: the scanner screen opens and its result goes back to the page
        val scan = page.call("transaction_scanCode")
        // The scanner is started only once the page's pending work has run, so the
        // started-for-result intent is read after pump.
        page.pump()
        val scanIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BarcodeScanActivity::class.java.name, scanIntent.intent.component!!.className)
        // The scan result goes back through the activity's result path, and the page receives the
        // scanned text exactly as given, encoded query included.
        shadowOf(activity).receiveResult(scanIntent.intent, Activity.RESULT_OK,
            Intent().putExtra("RESULT_QR_CODE_SCANNED_DATA", "https://qr.example/pay/42?shop=%E5%BA%97"))
        assertEquals("https://qr.example/pay/42?shop=%E5%BA%97", JSONObject(page.answer(scan).getString("data")).getString("code"))

        // security check: no fingerprint and no screen lock on this device
        val security = JSONObject(page.answer(page.call("profile_getSecurity")).getString("data"))
        // The Robolectric device has neither a fingerprint nor a screen lock, so the SDK reports
        // NONE.
        assertEquals("NONE", security.getString("securityType"))

        // sound volume is stored and read back; playing the sound answers
        page.answer(page.call("profile_setSoundVolume", JSONObject().put("volume", 70)))
        assertEquals(70, JSONObject(page.answer(page.call("profile_getSoundVolume")).getString("data")).getInt("volume"))
        assertEquals("success", page.answer(page.call("playSound")).getString("status"))

        // The page sends 0.8 as a JSON number, and it lands in the window attributes as the float
        // 0.8.
        page.answer(page.call("setScreenBrightness", JSONObject().put("value", 0.8)))
        assertEquals(0.8f, activity.window.attributes.screenBrightness, 0.001f)

        page.answer(page.call("copyText", JSONObject().put("text", "4649-0000")))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("4649-0000", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // With screenshot false only the text is shared. It is wrapped in a chooser intent, so the
        // text is read from the inner EXTRA_INTENT.
        page.answer(page.call("share", JSONObject().put("text", "PayPay code").put("screenshot", false)))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("PayPay code", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!
            .getStringExtra(Intent.EXTRA_TEXT))

        // closeWebview finishes the hosting activity.
        page.answer(page.call("closeWebview"))
        assertTrue(activity.isFinishing)
    }
}
