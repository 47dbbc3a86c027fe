/*
 * Forwards analytics events to Firebase Analytics with each value mapped to a Bundle type, and
 * queues member properties until sendUserProperty pushes them. Names are trimmed, cleaned and cut
 * by firebaseName before use. Every call that reaches Firebase does nothing until setup has
 * fetched the instance.
 */
package com.seldedex.ma2.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank

/**
 * 分析イベントと会員プロパティを Firebase Analytics に渡すプラグイン.
 * Firebase の名前に使えない文字は "_" にし、長さの上限で切る. 会員プロパティは [sendUserProperty] でまとめて設定する.
 */
class AnalyticsFirebasePlugin(override val name: String) : NautilusAnalyticsPlugin {

    /**
     * Null until setup, so events and user ids sent before it are dropped.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Insertion-ordered; a later value for the same name replaces the earlier one, and a null
     * value stands for removal.
     */
    private val pendingUserProperties = LinkedHashMap<String, String?>()

    override fun setup(analytics: NautilusAnalytics) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(analytics.getApplicationContext())
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        try {
            val params = Bundle()
            payload.eventProperties.forEach { (key, value) ->
                val paramName = firebaseName(key, MAX_PARAM_NAME_LENGTH)
                // Null values are dropped, Int widens to Long and Float to Double; any other type
                // is sent as its toString, so true becomes "true".
                when (value) {
                    null -> Unit
                    is Int -> params.putLong(paramName, value.toLong())
                    is Long -> params.putLong(paramName, value)
                    is Float -> params.putDouble(paramName, value.toDouble())
                    is Double -> params.putDouble(paramName, value)
                    else -> params.putString(paramName, value.toString())
                }
            }
            // Failures are only logged, and the payload is returned unchanged so the next plugin
            // still receives it.
            firebaseAnalytics?.logEvent(firebaseName(payload.eventName, MAX_EVENT_NAME_LENGTH), params)
        } catch (e: Throwable) {
            Plank.e("sendEvent failed: ${e.message}")
        }
        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        // A null value is ignored here; removal only goes through removeUserProperty.
        if (value == null) {
            Plank.w("User property '$propertyName' is null")
            return
        }
        pendingUserProperties[firebaseName(propertyName, MAX_USER_PROPERTY_NAME_LENGTH)] = value.toString()
    }

    override fun removeUserProperty(propertyName: String) {
        pendingUserProperties[firebaseName(propertyName, MAX_USER_PROPERTY_NAME_LENGTH)] = null
    }

    override fun sendUserProperty() {
        try {
            firebaseAnalytics?.let { analytics ->
                pendingUserProperties.forEach { (key, value) -> analytics.setUserProperty(key, value) }
                // Cleared only when the instance exists, so properties queued before setup wait
                // for a later call. If Firebase throws partway, the queue is kept.
                pendingUserProperties.clear()
            }
        } catch (e: Throwable) {
            Plank.e("sendUserProperty failed: ${e.message}")
        }
    }

    override fun setUserId(userId: String) {
        firebaseAnalytics?.setUserId(userId)
    }

    override fun removeUserId() {
        firebaseAnalytics?.setUserId(null)
    }

    /**
     * Trims first, then replaces each disallowed character, then cuts: " my-event name " becomes
     * "my_event_name". Names that differ only in disallowed characters end up equal.
     */
    private fun firebaseName(name: String, maxLength: Int): String =
        name.trim().replace(Regex("[^A-Za-z0-9_]"), "_").take(maxLength)

    companion object {
        private const val MAX_EVENT_NAME_LENGTH = 40
        private const val MAX_PARAM_NAME_LENGTH = 40
        private const val MAX_USER_PROPERTY_NAME_LENGTH = 24
    }
}
