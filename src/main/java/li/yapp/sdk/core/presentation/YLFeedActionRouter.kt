/*
 * Opens the tapped entry's link list through the presentation YLRouter command and returns whether
 * anything was opened; false means there was no usable link or no viewer for it.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import androidx.fragment.app.Fragment
import li.yapp.sdk.model.gson.YLLinkEntry

/** The action of a tapped feed entry: its link. */
object YLFeedActionRouter {
    @JvmStatic
    fun startActivity(activity: Activity, entry: YLLinkEntry, fragment: Fragment): Boolean =
        YLRouter.startActivityForLink(entry.link).execute(activity)
}
