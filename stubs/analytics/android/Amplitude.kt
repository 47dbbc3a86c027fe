// Stand-in for the analytics client library com.amplitude:analytics-android and its session-replay
// plugin (not served by the registry), with only the members that
// com/seldedex/ma2/analytics_amplitude_plugin/NautilusAnalyticsAmplitudePlugin calls. It sends
// nothing anywhere: each client records what it is sent (events, identifies, user id, plugins), and
// Amplitude.instances lists the clients made, so that a test can read what reached it.
package com.amplitude.android

import android.content.Context
import com.amplitude.common.Logger
import com.amplitude.core.ServerZone
import com.amplitude.core.platform.Plugin
import com.amplitude.android.events.Identify

class Configuration(
    val apiKey: String,
    val context: Context,
    val serverZone: ServerZone = ServerZone.US
)

class Amplitude(val configuration: Configuration) {

    /** One tracked event: its name and properties. */
    data class TrackedEvent(val eventType: String, val eventProperties: Map<String, Any?>?, val userId: String?)

    val logger = Logger()
    val plugins = mutableListOf<Plugin>()
    val events = mutableListOf<TrackedEvent>()
    /** The user properties as the identifies sent so far left them. */
    val userProperties = LinkedHashMap<String, Any?>()
    var identifyCount = 0
        private set
    var userId: String? = null
        private set

    init {
        instances.add(this)
    }

    fun add(plugin: Plugin): Amplitude {
        plugins.add(plugin)
        plugin.setup(this)
        return this
    }

    fun track(eventType: String, eventProperties: Map<String, Any?>? = null): Amplitude {
        events.add(TrackedEvent(eventType, eventProperties?.toMap(), userId))
        return this
    }

    /**
     * Amplitude sends an identify as an "$identify" event; this stub only merges the set and unset
     * operations into userProperties and counts the call, so nothing is added to events.
     */
    fun identify(identify: Identify): Amplitude {
        identify.setProperties.forEach { (key, value) -> userProperties[key] = value }
        identify.unsetProperties.forEach { userProperties.remove(it) }
        identifyCount++
        return this
    }

    fun setUserId(userId: String?): Amplitude {
        this.userId = userId
        return this
    }

    companion object {
        val instances = mutableListOf<Amplitude>()
    }
}
