/*
 * Checks, with a recording plugin and a stub platform server, that an event reaches both with its
 * derived properties, and that going to the background gives later events a new session ID.
 */
package com.seldedex.ma2.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusAnalyticsTest {

    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    /**
     * Returns each payload unchanged, so it records what it was given, in arrival order, without
     * altering what the platform receives.
     */
    private class Recorder : NautilusAnalyticsPlugin {
        override val name = "recorder"
        val payloads = mutableListOf<NautilusAnalyticsEventPayload>()
        override fun setup(analytics: NautilusAnalytics) {}
        override fun sendEvent(payload: NautilusAnalyticsEventPayload) = payload.also { payloads.add(it) }
        override fun setUserProperty(propertyName: String, value: Any?) {}
        override fun removeUserProperty(propertyName: String) {}
        override fun sendUserProperty() {}
        override fun setUserId(userId: String) {}
        override fun removeUserId() {}
    }

    @Test
    fun anEventReachesThePluginsAndThePlatformWithItsProperties() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
        val recorder = Recorder()
        NautilusAnalytics.addPlugin(recorder)

        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowTopPage("1200", "", "R1", "WAON", "WAON"))

        // The last payload is the ShowTopPage event; the ShowTermsOfUse event sent before it is
        // why previous_event holds that name.
        val top = recorder.payloads.last()
        assertEquals("show top page", top.eventName)
        assertEquals("1200pt", top.eventProperties["保有 T-POINT"])
        assertEquals("none", top.eventProperties["Tマネー残高"])
        assertEquals("show terms of use", top.eventProperties["previous_event"])
        // The platform post runs on the analytics sender thread, so the test waits until the
        // server has the event before reading it.
        awaitMain { server.eventNames().contains("show top page") }
        val sent = server.events.last { it.getString("name") == "show top page" }
        assertEquals("R1", sent.getJSONObject("properties").getString("外部組織 ID"))

        // a session is one foreground period: going to the background ends it
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START then ON_STOP moves the process to the background, which fires the observer that
        // replaces the session ID. The second ON_START brings the process back before the next
        // event.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
        // There are three payloads here: the two events sent before the stop share one ID, and the
        // event sent after it gets a new one.
        val sessions = recorder.payloads.map { it.eventProperties["session_id"] }
        assertEquals(sessions[0], sessions[1])
        assertNotEquals(sessions[1], sessions[2])
    }
}
