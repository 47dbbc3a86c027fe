/*
 * Builds a redirect config from the activity, points it at the URI, runs it and returns the
 * Boolean that redirect gives back.
 */
package li.yapp.sdk.config

import android.app.Activity
import li.yapp.sdk.model.YLRedirectConfig

/** Moves to a screen given only its URI (an entry made up for it). */
object YLRouter {
    @JvmStatic
    fun redirectToFakeEntry(activity: Activity, uri: String): Boolean =
        YLRedirectConfig.from(activity).url(uri).redirect()
}
