/*
 * Runs each analytics event through the added plugins in the order they were added, then posts the
 * final payload to the platform on a single background thread. Before plugins see an event,
 * sendEvent stamps it with the previous event's name, the session ID and the time. The session ID
 * changes whenever the process goes to the background. User properties reach plugins at once, but
 * reach the platform only when sendUserProperty posts and clears them.
 */
package com.seldedex.ma2.analytics

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.tools.logging.Plank
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * 分析イベントを追加されたプラグインに順に渡し、プラットフォームにも送る.
 * 会員プロパティは [sendUserProperty] でまとめて送る.
 */
object NautilusAnalytics {

    private val plugins = mutableListOf<NautilusAnalyticsPlugin>()
    /**
     * Holds the values set since the last sendUserProperty; setting a name again replaces its
     * value.
     */
    private val pendingUserProperties = LinkedHashMap<String, Any?>()
    /**
     * Null until the first event, so the first event is built with no previous event.
     */
    private var previousEvent: PreviousEvent? = null
    @Volatile
    private var sessionId = SessionId(UUID.randomUUID().toString())

    /** イベントは送った順にプラットフォームへ届ける. */
    private val sender = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "nautilus-analytics").apply { isDaemon = true }
    }

    fun getApplicationContext(): Context = NautilusApp.application.applicationContext

    /** 同じ名前のプラグインは一度しか追加しない. */
    @Synchronized
    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        if (plugins.any { it.name == plugin.name }) return
        plugins.add(plugin)
        // A plugin added before NautilusApp.initialize is set up once the application is known.
        if (!NautilusApp.hasApplication()) return
        setUp(plugin)
    }

    /**
     * Sets up the plugins added before NautilusApp.initialize knew the application, and starts a
     * new session each time the app goes to the background. The process lifecycle tells its
     * observers of ON_STOP in the reverse order of adding, so the background event that the app
     * sends then still carries the ending session's ID.
     */
    @Synchronized
    internal fun onApplicationSet() {
        plugins.forEach { setUp(it) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                sessionId = SessionId(UUID.randomUUID().toString())
            }
        })
    }

    private fun setUp(plugin: NautilusAnalyticsPlugin) {
        try {
            plugin.setup(this)
        } catch (e: Throwable) {
            // A failed setup is only logged; the plugin stays in the list and still receives
            // events.
            Plank.e("plugin ${plugin.name} setup failed: ${e.message}")
        }
    }

    @Synchronized
    fun sendEvent(event: NautilusAnalyticsEvent) {
        event.buildEventProperties(previousEvent, null, null, sessionId, EventDateTime(DatetimeUtil.now()), null)
        // Each plugin gets the payload that the one before it returned, and the platform receives
        // the last plugin's result. With no plugins, the event's own name and properties go out.
        val payload = plugins.fold(NautilusAnalyticsEventPayload(event.eventName, event.eventProperties)) { current, plugin ->
            plugin.sendEvent(current)
        }
        // Set after the plugins run, so they see the prior event's name, not this one.
        previousEvent = PreviousEvent(event.eventName)
        NautilusMessaging.onEvent(event.eventName)
        post("analytics/events", JSONObject().put("name", payload.eventName).put("properties", JSONObject(payload.eventProperties)))
    }

    @Synchronized
    fun setUserProperty(propertyName: String, value: Any?) {
        pendingUserProperties[propertyName] = value
        plugins.forEach { it.setUserProperty(propertyName, value) }
    }

    @Synchronized
    fun sendUserProperty() {
        plugins.forEach { it.sendUserProperty() }
        if (pendingUserProperties.isEmpty()) return
        val properties = JSONObject(pendingUserProperties.toMap())
        pendingUserProperties.clear()
        post("analytics/user-properties", JSONObject().put("properties", properties))
    }

    private fun post(path: String, body: JSONObject) {
        if (!NautilusApp.isPrepared) return
        sender.execute {
            try {
                // The user's pId is read when the request runs, not when the event happened. With
                // no current user the value is null, and org.json's put then drops the key.
                NautilusApiClient.post(path, body.put("pid", NautilusIdentify.getCurrentUser()?.pId))
            } catch (e: Exception) {
                Plank.w("analytics: $path failed: ${e.message}")
            }
        }
    }
}
