package com.seldedex.ma2.analytics

import com.amplitude.android.Amplitude
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import org.robolectric.RuntimeEnvironment

/**
 * Starts the platform (its server on a closed local port: nothing answers) and adds both analytics
 * plugins as the application does; returns the client the analytics library stand-in recorded into.
 */
fun setUpAnalyticsPlugins(): Amplitude {
    System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
    NautilusApp.initialize(RuntimeEnvironment.getApplication(), NautilusAppConfig.Builder().build(), null)
    NautilusAnalytics.addPlugin(NautilusAnalyticsAmplitudePlugin(amplitudeApiKey = "key"))
    NautilusAnalytics.addPlugin(AnalyticsFirebasePlugin("AnalyticsFirebasePlugin"))
    ShadowFirebaseAnalytics.events.clear()
    ShadowFirebaseAnalytics.userProperties.clear()
    return Amplitude.instances.last().also {
        it.events.clear()
        it.userProperties.clear()
    }
}
