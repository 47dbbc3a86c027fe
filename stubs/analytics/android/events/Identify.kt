// Stand-in for com.amplitude:analytics-android (not served): collects user-property operations
// (set, unset) until a client's identify() applies them.
package com.amplitude.android.events

import org.json.JSONArray
import org.json.JSONObject

class Identify {
    val setProperties = LinkedHashMap<String, Any>()
    val unsetProperties = LinkedHashSet<String>()

    fun set(property: String, value: Boolean): Identify = put(property, value)
    fun set(property: String, value: Int): Identify = put(property, value)
    fun set(property: String, value: Float): Identify = put(property, value)
    fun set(property: String, value: Double): Identify = put(property, value)
    fun set(property: String, value: String): Identify = put(property, value)
    fun set(property: String, value: JSONArray): Identify = put(property, value)
    fun set(property: String, value: JSONObject): Identify = put(property, value)

    fun unset(property: String): Identify {
        setProperties.remove(property)
        unsetProperties.add(property)
        return this
    }

    /**
     * A later set or unset of the same property replaces the earlier one here, whereas Amplitude's
     * Identify ignores, with a warning, a second operation on a property it already holds.
     */
    private fun put(property: String, value: Any): Identify {
        unsetProperties.remove(property)
        setProperties[property] = value
        return this
    }
}
