/*
 * Shared test setup: installs the server, empties the plugin list by reflection, starts
 * NautilusApp, and adds the Amplitude and Firebase plugins. Every recorder is cleared last, so a
 * test sees only what it sends itself.
 */
package com.seldedex.ma2.analytics

import com.amplitude.android.Amplitude
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.stubs.start.PlatformServer
import org.robolectric.RuntimeEnvironment

/**
 * Starts the platform against [server] and adds both analytics plugins as the application does;
 * returns the client the analytics library stand-in records into.
 */
fun setUpAnalyticsPlugins(server: PlatformServer): Amplitude {
    server.install()
    // The plugin list is one per test JVM and every MAApplication start adds its own plugins to it.
    (NautilusAnalytics::class.java.getDeclaredField("plugins").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    NautilusApp.initialize(RuntimeEnvironment.getApplication(), NautilusAppConfig.Builder().build(), null)
    // The plugins are added after initialize, so each test has exactly these two.
    NautilusAnalytics.addPlugin(NautilusAnalyticsAmplitudePlugin(amplitudeApiKey = "key"))
    NautilusAnalytics.addPlugin(AnalyticsFirebasePlugin("AnalyticsFirebasePlugin"))
    ShadowFirebaseAnalytics.events.clear()
    ShadowFirebaseAnalytics.userProperties.clear()
    // The last Amplitude instance is the client the plugin just created; clearing it drops
    // anything logged during startup.
    return Amplitude.instances.last().also {
        it.events.clear()
        it.userProperties.clear()
    }
}
