/*
 * Lists every app that handles a generic web VIEW intent, keeps those that also expose the Custom
 * Tabs connection service, and prefers the default handler among them; null means no app supports
 * it.
 */
package hosts

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Finds a browser that can show Custom Tabs: the default browser when it can, else the first one.
 */
internal object BrowserPackageFinder {

    private const val ACTION_CUSTOM_TABS_CONNECTION =
        "android.support.customtabs.action.CustomTabsService"

    fun find(context: Context): String? {
        val pm = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultPackage = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .filter { packageName ->
                val serviceIntent = Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
                pm.resolveService(serviceIntent, 0) != null
            }
        // Example: the default browser lacks the service, so the first supporting package in query
        // order is returned instead.
        return if (defaultPackage != null && defaultPackage in supporting) defaultPackage
        else supporting.firstOrNull()
    }
}
