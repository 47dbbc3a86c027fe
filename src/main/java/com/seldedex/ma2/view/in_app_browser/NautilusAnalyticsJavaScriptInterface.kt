/*
 * Bridges JavaScript in a web view to the app's analytics. Pages call logEvent or identify with a
 * JSON object string. stringToMap parses that string, and the recursive toMap extension turns it
 * into plain Kotlin maps, lists and values. logEvent sends the map unchanged as a web-view event,
 * while identify sets one user property per entry and then sends them together.
 */
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NautilusAnalyticsJavaScriptInterface(context: Context, exposedName: String) :
    NautilusWebViewJavascriptInterface(context, exposedName) {

    /**
     * イベントログ送信.
     *
     * @param eventName イベント名
     * @param eventProperties イベントパラメータ
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun logEvent(eventName: String, eventProperties: String?) {
        // A null properties string gives a null map, and malformed JSON makes the JSONObject
        // constructor throw JSONException out of this call.
        val convertedEventProperties = stringToMap(eventProperties)
        val analyticsEvent = NautilusBasicAnalyticsEvent.WebViewEvent(eventName, convertedEventProperties)
        NautilusAnalytics.sendEvent(analyticsEvent)
    }

    /**
     * 会員プロパティ設定.
     *
     * @param userProperties 会員プロパティ
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun identify(userProperties: String) {
        val convertedUserProperties = stringToMap(userProperties)
        convertedUserProperties?.let { userProperty ->
            userProperty.forEach {
                val value = it.value
                // A JSON null arrives here as Kotlin null. It goes to the else branch, as does any
                // type not listed here, such as Long, and that branch only logs a warning and
                // skips the key.
                when (value) {
                    is Boolean -> NautilusAnalytics.setUserProperty(it.key, value)
                    is Int -> NautilusAnalytics.setUserProperty(it.key, value)
                    is Float -> NautilusAnalytics.setUserProperty(it.key, value)
                    is Double -> NautilusAnalytics.setUserProperty(it.key, value)
                    is String -> NautilusAnalytics.setUserProperty(it.key, value)
                    is List<*> -> NautilusAnalytics.setUserProperty(it.key, value)
                    is Map<*, *> -> {
                        try {
                            // The cast is unchecked, so key types are not verified here; toMap
                            // builds its maps keyed by JSON object names, which are strings.
                            @Suppress("UNCHECKED_CAST")
                            NautilusAnalytics.setUserProperty(it.key, value as Map<String, Any?>)
                        } catch (ex: Exception) {
                            Plank.w("NautilusAnalyticsJavaScriptInterface: invalid type error `${value::class.java.name}`")
                        }
                    }
                    else ->
                        Plank.w("NautilusAnalyticsJavaScriptInterface: unsupported type error `${value?.let { ex -> ex::class.java.name } ?: run { "(null)" }}`")
                }
            }
            // Runs once after every entry has been handled, even when the object was empty or
            // every value was skipped.
            NautilusAnalytics.sendUserProperty()
        }
    }

    /**
     * StringをMapに変換
     * @param jsonString
     */
    private fun stringToMap(jsonString: String?): Map<String, Any?>? {
        return jsonString?.let {
            val json = JSONObject(jsonString)
            return json.toMap()
        }
    }

    /**
     * JSONObjectをMapに変換
     * @receiver JSONObject
     */
    @Throws(JSONException::class)
    private fun JSONObject.toMap(): Map<String, Any?> {
        val jsonKeys = this.keys()
        return jsonKeys.asSequence().associateWith {
            var value = this[it]
            when (value) {
                is JSONArray -> {
                    // Rebuilds the array as an index-keyed object so that its elements go through
                    // the same recursive conversion. For example, [1, null, {"a":2}] becomes
                    // {"0":1,"1":null,"2":{"a":2}}, and its values become a list of 1, null and a
                    // map.
                    val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                    value = JSONObject(map).toMap().values.toList()
                }
                is JSONObject -> value = value.toMap()
                JSONObject.NULL -> value = null
            }
            value
        }
    }
}
