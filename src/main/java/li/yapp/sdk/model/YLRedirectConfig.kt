/*
 * Builder that collects a target URL, an optional entry and string extras, then fires a VIEW
 * intent for that URL. Whichever of entry and url is called later sets href, so url after entry
 * overrides the entry's first link. redirect returns false when no URL is set or no activity
 * handles it.
 */
package li.yapp.sdk.model

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import li.yapp.sdk.util.YLGsonUtil

/**
 * An in-app move to an entry's link: the intent stays in this app and carries the entry and the
 * extra values.
 */
class YLRedirectConfig private constructor(private val context: Context) {
    private var entry: Any? = null
    private var href: String? = null
    private val bundle = Bundle()

    fun entry(entry: li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON.Entry?): YLRedirectConfig {
        this.entry = entry
        // Only the first link counts. A null entry or an empty link list clears href.
        href = entry?.link?.firstOrNull()?.href
        return this
    }

    fun url(url: String?): YLRedirectConfig {
        href = url
        return this
    }

    fun putBundle(key: String, value: String?): YLRedirectConfig {
        bundle.putString(key, value)
        return this
    }

    fun redirect(): Boolean {
        val href = href ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
            .setPackage(context.packageName)
            .putExtras(bundle)
        // The entry is sent as JSON text and added after the bundle extras, so it replaces any
        // bundle value under "entry".
        entry?.let { intent.putExtra("entry", YLGsonUtil.gson().toJson(it)) }
        // Starting an activity from a non-activity context needs a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = YLRedirectConfig(context)
    }
}
