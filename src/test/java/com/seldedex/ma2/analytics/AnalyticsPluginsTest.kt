/*
 * Robolectric tests that send events and user properties through NautilusAnalytics, then check
 * what the Amplitude client and the shadowed Firebase Analytics each record. Each test builds a
 * fresh plugin setup with setUpAnalyticsPlugins, and the local server is stopped after every test.
 */
package com.seldedex.ma2.analytics

import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowFirebaseAnalytics::class])
class AnalyticsPluginsTest {

    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun anEventFromAScreenReachesBothPluginsWithItsProperties() {
        val amplitude = setUpAnalyticsPlugins(server)

        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowTopPage("1200", "", "R1", "WAON", "WAON"))

        // Only the last recorded event is checked, so anything logged during setup does not
        // matter.
        val tracked = amplitude.events.last()
        assertEquals("show top page", tracked.eventType)
        // These expectations show the Amplitude plugin's mapping: the points value gains a "pt"
        // suffix, and an empty value becomes "none".
        assertEquals("1200pt", tracked.eventProperties!!["保有 T-POINT"])
        assertEquals("none", tracked.eventProperties!!["Tマネー残高"])
        val (name, params) = ShadowFirebaseAnalytics.events.last()
        // Firebase gets a snake_case event name, a different parameter key for the same value, and
        // the same session id, so both plugins saw the same event.
        assertEquals("show_top_page", name)
        assertEquals("1200pt", params.getString("___T_POINT"))
        assertEquals(tracked.eventProperties!!["session_id"], params.getString("session_id"))
    }

    @Test
    fun userPropertiesAreHeldUntilSentAndThenReachBothPlugins() {
        val amplitude = setUpAnalyticsPlugins(server)

        NautilusAnalytics.setUserProperty("rank", "gold")
        NautilusAnalytics.setUserProperty("visits", 3)
        NautilusAnalytics.setUserProperty("tags", listOf("a", "b"))
        NautilusAnalytics.setUserProperty("nothing", null)
        // Setting a property alone sends nothing to either plugin.
        assertTrue(amplitude.userProperties.isEmpty())
        assertTrue(ShadowFirebaseAnalytics.userProperties.isEmpty())

        NautilusAnalytics.sendUserProperty()

        assertEquals("gold", amplitude.userProperties["rank"])
        assertEquals(3, amplitude.userProperties["visits"])
        // Amplitude keeps numbers as numbers and a list as a JSON array. Firebase gets every value
        // as text ("3", "[a, b]"). The null value reaches neither.
        assertEquals("[\"a\",\"b\"]", amplitude.userProperties["tags"].toString())
        assertFalse(amplitude.userProperties.containsKey("nothing"))
        assertEquals(mapOf("rank" to "gold", "visits" to "3", "tags" to "[a, b]"), ShadowFirebaseAnalytics.userProperties)
    }
}
