/*
 * A Robolectric shadow that turns three FirebaseAnalytics calls into writes to shared lists and
 * fields, which tests read back.
 */
package com.seldedex.ma2.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records what reaches Firebase Analytics (which has no service to send to under Robolectric). */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // A null Bundle is stored as an empty one, so readers never need a null check.
        events.add(name to (params ?: Bundle()))
    }

    @Implementation
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Implementation
    fun setUserId(id: String?) {
        userId = id
    }

    /**
     * This state is static: every shadow instance shares it, and nothing in this class clears it
     * between tests.
     */
    companion object {
        val events = mutableListOf<Pair<String, Bundle>>()
        val userProperties = LinkedHashMap<String, String?>()
        var userId: String? = null
    }
}
