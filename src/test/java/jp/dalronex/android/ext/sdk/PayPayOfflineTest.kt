/*
 * Tests the fallback from the payment page to offline payment. openScreen calls show on a host
 * activity and builds PayPayActivity from the intent the host started. The first test uses
 * BridgePage to save an offline code config expiring in an hour, read it back and start offline
 * payment. The second saves a config and reopens the screen, then advances the main looper 6
 * seconds, past the 5-second load limit. Both then expect offline.html copied into filesDir and
 * loaded with a first query, the offline banner visible and the limit text containing 5,000.
 */
package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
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
class PayPayOfflineTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
        PayTestSupport.signIn()
    }

    @After
    fun stop() = server.stop()

    private fun openScreen(): PayPayActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayPayScreen.show(host)
        // Robolectric does not launch started activities itself, so the intent show gave the host
        // is used to build the screen.
        return Robolectric.buildActivity(PayPayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Gives an ISO-8601 UTC time with a literal Z, 3,600,000 ms (one hour) ahead; Locale.US keeps
     * the digits ASCII.
     */
    private fun inAnHour(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + 3_600_000))

    private fun assertOfflinePageShown(activity: PayPayActivity, loaded: List<String>) {
        val offlinePage = File(activity.filesDir, "offlinePayment/offline.html")
        await("offline page copied") { offlinePage.exists() }
        // The list of loaded URLs is the failure message. A match needs the file URL of the copied
        // page followed by a first query parameter.
        assertTrue(loaded.toString(), loaded.any { it.startsWith("file://${offlinePage.absolutePath}?first=") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offline_top_banner).visibility)
        // The limit text must contain 5,000 with a grouping separator.
        assertTrue(activity.findViewById<TextView>(R.id.txt_offline_limit).text.contains("5,000"))
    }

    @Test
    fun thePageSavesAnOfflineCodeAndSwitchesToOfflinePayment() {
        val activity = openScreen()
        val page = BridgePage(activity.findViewById(R.id.web_view))
        val config = JSONObject().put("code", "OFF-778899").put("expiresAt", inAnHour())

        assertEquals("success", page.answer(page.call("saveOfflineOneTimeCodeConfig", config)).getString("status"))
        val saved = JSONObject(page.answer(page.call("getOfflineOneTimeCodeConfig")).getString("data"))
        assertEquals("OFF-778899", saved.getString("code"))

        assertEquals("success", page.answer(page.call("startOfflinePayment")).getString("status"))
        assertOfflinePageShown(activity, page.loaded)
    }

    @Test
    fun aPageThatDoesNotLoadInTimeGivesWayToOfflinePayment() {
        val first = openScreen()
        val page = BridgePage(first.findViewById(R.id.web_view))
        // Only an expiry is saved, with no code, and that is enough for the timeout fallback below
        // to show the offline page.
        page.answer(page.call("saveOfflineOneTimeCodeConfig", JSONObject().put("expiresAt", inAnHour())))

        // Next time the page does not finish loading within the config's 5 seconds.
        val activity = openScreen()
        // Six seconds of looper time passes the 5-second load limit, so the fallback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // No BridgePage pumps this screen, so only the last URL the WebView loaded is checked.
        assertOfflinePageShown(activity, listOf(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl))
    }
}
