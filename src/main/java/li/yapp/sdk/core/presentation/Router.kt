/*
 * Router is the single call that opens a URI with a MIME type. YLContentRouter does it with an
 * ACTION_VIEW intent and reports success or an error message instead of throwing.
 */
package li.yapp.sdk.core.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import li.yapp.sdk.config.YLRouterRedirectResult

/** Opens content (by URI and type) in whatever can show it. */
interface Router {
    fun redirect(context: Context, uri: Uri, mimeType: String): YLRouterRedirectResult
}

class YLContentRouter : Router {
    override fun redirect(context: Context, uri: Uri, mimeType: String): YLRouterRedirectResult {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
        // Checking for a handling activity first turns the no-viewer case into a readable error;
        // the catch still covers a start that fails anyway.
        if (intent.resolveActivity(context.packageManager) == null) {
            return YLRouterRedirectResult.Error("no viewer for $mimeType")
        }
        return try {
            context.startActivity(intent)
            YLRouterRedirectResult.Success
        } catch (e: ActivityNotFoundException) {
            // An exception without a message gives an empty error message.
            YLRouterRedirectResult.Error(e.message.orEmpty())
        }
    }
}
