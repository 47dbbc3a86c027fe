package com.seldedex.ma2.view.in_app_browser

import com.seldedex.ma2.analytics.ShadowFirebaseAnalytics
import com.seldedex.ma2.analytics.setUpAnalyticsPlugins
import com.seldedex.ma2.stubs.start.PlatformServer
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowFirebaseAnalytics::class])
class NautilusAnalyticsJavaScriptInterfaceTest {

    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    private val bridge = NautilusAnalyticsJavaScriptInterface(RuntimeEnvironment.getApplication(), "AnalyticsInterface")

    @Test
    fun aPagesLogEventReachesTheModuleWithItsNestedProperties() {
        val amplitude = setUpAnalyticsPlugins(server)

        bridge.logEvent("tap campaign", """{"id":7,"tags":[1,{"a":null}],"shop":{"name":"A"}}""")
        bridge.logEvent("open page", null)

        val (tap, open) = amplitude.events.takeLast(2)
        assertEquals("tap campaign", tap.eventType)
        assertEquals(7, tap.eventProperties!!["id"])
        assertEquals(listOf(1, mapOf("a" to null)), tap.eventProperties!!["tags"])
        assertEquals(mapOf("name" to "A"), tap.eventProperties!!["shop"])
        assertEquals("open page", open.eventType)
        assertEquals("tap campaign", open.eventProperties!!["previous_event"])
        assertEquals("tap_campaign", ShadowFirebaseAnalytics.events.first().first)
    }

    @Test
    fun aPagesIdentifySendsTheUserPropertiesItCanAndSkipsNulls() {
        val amplitude = setUpAnalyticsPlugins(server)

        bridge.identify("""{"rank":"gold","points":12.5,"member":true,"gone":null}""")

        assertEquals(mapOf("rank" to "gold", "points" to 12.5, "member" to true), amplitude.userProperties)
        assertEquals(mapOf("rank" to "gold", "points" to "12.5", "member" to "true"), ShadowFirebaseAnalytics.userProperties)
    }

    @Test(expected = JSONException::class)
    fun malformedJsonFromAPageIsThrownBackToIt() {
        setUpAnalyticsPlugins(server)
        bridge.logEvent("tap campaign", "{not json")
    }
}
