/*
 * Forwards NautilusAnalytics calls to an Amplitude client. setup must run first: until then client
 * is null, and tracking, identify and user id calls do nothing. User property changes build up in
 * one pending Identify across setUserProperty and removeUserProperty, and sendUserProperty sends
 * them in a single identify. Client exceptions are caught and logged through Plank instead of
 * being thrown.
 */
package com.seldedex.ma2.analytics_amplitude_plugin

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.events.Identify
import com.amplitude.android.plugins.SessionReplayPlugin
import com.amplitude.common.Logger
import com.amplitude.core.ServerZone
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONArray
import org.json.JSONObject

class NautilusAnalyticsAmplitudePlugin
internal constructor(
    private val amplitudeApiKey: String,
    private val logMode: Logger.LogMode = Logger.LogMode.OFF,
    private val serverZone: ServerZone = ServerZone.US,
    private val enableBizTrackPage: Boolean = false
) : NautilusAnalyticsPlugin {

    override val name = "nautilus-analytics-amplitude-plugin"

    private var client: Amplitude? = null
    // The pending batch. Null means nothing is queued, and it is created on the first set or
    // unset.
    private var properties: Identify? = null

    override fun setup(analytics: NautilusAnalytics) {

        // Session replay is added only when enableBizTrackPage is true. The client's logger
        // follows logMode.
        client =
            Amplitude(
                    Configuration(
                        apiKey = amplitudeApiKey,
                        context = analytics.getApplicationContext(),
                        serverZone = serverZone
                    )
                )
                .apply {
                    logger.logMode = logMode
                    if (enableBizTrackPage) {
                        add(SessionReplayPlugin())
                    }
                }
    }

    override fun sendEvent(
        payload: NautilusAnalyticsEventPayload
    ): NautilusAnalyticsEventPayload {
        try {
            // The payload is returned unchanged even when tracking fails or setup has not run.
            client?.track(payload.eventName, payload.eventProperties)
        } catch (e: Throwable) {
            Plank.e("sendEvent failed: ${e.message}")
        }
        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {

        // A null value is only warned about. It does not unset a key that is already queued.
        if (value == null) {
            Plank.w("User property '$propertyName' is null")
            return
        }

        val newProperties = properties ?: Identify()

        // Only these types are accepted. A Long, for example, matches none of them and only logs a
        // warning.
        when (value) {
            is Boolean -> newProperties.set(propertyName, value)
            is Int -> newProperties.set(propertyName, value)
            is Float -> newProperties.set(propertyName, value)
            is Double -> newProperties.set(propertyName, value)
            is String -> newProperties.set(propertyName, value)
            is List<*> -> newProperties.set(propertyName, JSONArray(value))
            is Map<*, *> -> newProperties.set(propertyName, JSONObject(value))
            else -> Plank.w("setUserProperty failed: 'value' type can't be assumed.")
        }
        // Assigned even when the type was rejected, so an empty Identify can end up queued.
        properties = newProperties
    }

    override fun removeUserProperty(propertyName: String) {
        val newProperties = properties ?: Identify()
        newProperties.unset(propertyName)
        properties = newProperties
    }

    override fun sendUserProperty() {
        try {
            // With no client, the batch is dropped unsent. If identify throws, properties stay
            // queued for the next call.
            properties?.let { client?.identify(it) }
            properties = null
        } catch (e: Throwable) {
            Plank.e("sendUserProperty failed: ${e.message}")
        }
    }

    override fun setUserId(userId: String) {
        try {
            client?.setUserId(userId)
        } catch (e: Throwable) {
            Plank.e("setUserId failed: ${e.message}")
        }
    }

    override fun removeUserId() {
        try {
            // Passing null clears the client's user id.
            client?.setUserId(null)
        } catch (e: Throwable) {
            Plank.e("removeUserId failed: ${e.message}")
        }
    }
}
