/*
 * A Command holds a link list and, when executed, opens only the first href in it.
 */
package li.yapp.sdk.core.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLAPIUtil

/** Opens a link: the part's own API host in-app, any other in the viewer the system picks. */
object YLRouter {
    class Command(private val link: List<YLLink>) {
        fun execute(activity: Activity): Boolean {
            val href = link.firstOrNull()?.href
            // An empty list, or a first link with a null or empty href, returns false and opens
            // nothing.
            if (href.isNullOrEmpty()) return false
            val uri = Uri.parse(href)
            // A link on the same host as the API endpoint goes through the in-app redirect; a URI
            // with no host, such as a relative path, goes to the system viewer instead.
            if (uri.host != null && uri.host == YLAPIUtil.endpoint(activity).host) {
                return YLRedirectConfig.from(activity).url(href).redirect()
            }
            // Returns false instead of throwing when no installed app can view the URI.
            return try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }

    @JvmStatic
    fun startActivityForLink(link: List<YLLink>) = Command(link)
}
