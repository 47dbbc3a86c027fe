/*
 * Tests the analytics bridge that a web page calls to log events and set user properties. Each
 * test builds the analytics plugins against a stub platform server, calls the bridge as page
 * script would, and checks what reached two recorders: the returned events and user properties,
 * and the Firebase Analytics shadow. One test sends a URL through the app's in-app browser to show
 * that the same bridge type is registered on the screen's WebView under the name the bridge was
 * built with.
 */
package com.seldedex.ma2.view.in_app_browser

import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.ShadowFirebaseAnalytics
import com.seldedex.ma2.analytics.setUpAnalyticsPlugins
import com.seldedex.ma2.app.WebViewActivity
import com.seldedex.ma2.custom.handler.AppURLHandler
import com.seldedex.ma2.stubs.start.PlatformServer
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowFirebaseAnalytics::class])
class NautilusAnalyticsJavaScriptInterfaceTest {

    private val server = PlatformServer()

    @After
    fun tearDown() {
        // The URL handler is static state set by one test; clearing it keeps it from leaking into
        // the next test.
        NautilusWebHelper.setUrlHandler(null)
        server.stop()
    }

    /**
     * The name given here must match the name the second test looks up on the WebView, or
     * getJavascriptInterface finds nothing.
     */
    private val bridge = NautilusAnalyticsJavaScriptInterface(RuntimeEnvironment.getApplication(), "AnalyticsInterface")

    @Test
    fun aPagesLogEventReachesTheModuleWithItsNestedProperties() {
        val amplitude = setUpAnalyticsPlugins(server)

        // Nested JSON is expected to arrive as plain Kotlin values: numbers as Int, arrays as
        // lists, objects as maps, and a JSON null kept as a null map value.
        bridge.logEvent("tap campaign", """{"id":7,"tags":[1,{"a":null}],"shop":{"name":"A"}}""")
        // Null properties are accepted; the test expects this event to carry "previous_event" set
        // to the type of the event logged just before, so the module remembers the last event
        // between calls.
        bridge.logEvent("open page", null)

        // Only the last two events are taken, so events recorded before these calls don't affect
        // the check.
        val (tap, open) = amplitude.events.takeLast(2)
        assertEquals("tap campaign", tap.eventType)
        assertEquals(7, tap.eventProperties!!["id"])
        assertEquals(listOf(1, mapOf("a" to null)), tap.eventProperties!!["tags"])
        assertEquals(mapOf("name" to "A"), tap.eventProperties!!["shop"])
        assertEquals("open page", open.eventType)
        assertEquals("tap campaign", open.eventProperties!!["previous_event"])
        // The Firebase name is expected with the space turned into an underscore, "tap campaign"
        // becoming "tap_campaign".
        assertEquals("tap_campaign", ShadowFirebaseAnalytics.events.first().first)
    }

    @Test
    fun aPageInTheAppsWebViewReachesTheRegisteredBridge() {
        val amplitude = setUpAnalyticsPlugins(server)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NautilusWebHelper.addJavascriptInterface(bridge)
        NautilusWebHelper.setUrlHandler(AppURLHandler())

        // Launching in WEB_VIEW mode only records the started activity, so the next two lines
        // fetch that intent and build the screen from it.
        NautilusWebHelper.launchUrl(host, Uri.parse("https://example.com/campaign"), URLBrowseType.WEB_VIEW)
        val opened = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, opened).setup().get()
        // The cast fails if anything other than this bridge type was registered under that name.
        val page = shadowOf(screen.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("AnalyticsInterface")
        (page as NautilusAnalyticsJavaScriptInterface).logEvent("tap campaign", """{"id":7}""")

        assertEquals("tap campaign" to 7, amplitude.events.last().let { it.eventType to it.eventProperties!!["id"] })
    }

    @Test
    fun aPagesIdentifySendsTheUserPropertiesItCanAndSkipsNulls() {
        val amplitude = setUpAnalyticsPlugins(server)

        // The null entry "gone" is expected to be dropped rather than sent.
        bridge.identify("""{"rank":"gold","points":12.5,"member":true,"gone":null}""")

        assertEquals(mapOf("rank" to "gold", "points" to 12.5, "member" to true), amplitude.userProperties)
        // Firebase user properties are strings, so 12.5 becomes "12.5" and true becomes "true",
        // while the other recorder keeps the original types.
        assertEquals(mapOf("rank" to "gold", "points" to "12.5", "member" to "true"), ShadowFirebaseAnalytics.userProperties)
    }

    @Test(expected = JSONException::class)
    fun malformedJsonFromAPageIsThrownBackToIt() {
        setUpAnalyticsPlugins(server)
        // Malformed JSON is expected to surface as a JSONException to the calling page rather than
        // be swallowed.
        bridge.logEvent("tap campaign", "{not json")
    }
}
