/*
 * Reports whether tracking is on, from a string resource the app sets; an empty key means off.
 */
package li.yapp.sdk.support

import android.content.Context
import li.yapp.sdk.R

/** The user-tracking service: on only when the app has a key for it. */
object YLKarteTracker {
    @JvmStatic
    fun isEnabled(context: Context): Boolean = context.getString(R.string.karte_app_key).isNotEmpty()
}
