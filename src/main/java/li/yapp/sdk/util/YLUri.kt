/*
 * Wraps a parsed URI and tells whether it points at the API host named in the string resources.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import li.yapp.sdk.R

/**
 * A URI checked against the part's own API host: isYappli holds for that host, its sub-domains and
 * a host on this machine (a debug host).
 */
class YLUri(context: Context, uriString: String) {
    private val uri: Uri = Uri.parse(uriString)
    private val apiHost = context.getString(R.string.api_host)

    val isYappli: Boolean
        get() {
            val host = uri.host ?: return false
            // Only http and https count. The suffix check needs the dot, so for an API host H,
            // "x.H" matches but "xH" does not.
            if (uri.scheme != "http" && uri.scheme != "https") return false
            return host == apiHost || host.endsWith(".$apiHost") || host == "127.0.0.1" || host == "localhost"
        }
}
