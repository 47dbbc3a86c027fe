/*
 * Fetches the notification feed through the service and looks up a tab's title in the app's tab
 * bar feed.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.api.YLService

/** The notification feed from the part's API; tab names from the tab bar. */
internal class YLNotificationRemoteDataSource(
    private val service: YLService,
    private val application: YLApplication
) {
    /**
     * Throws rather than returning null, so callers always get a feed.
     */
    suspend fun requestLayout(): YLNotificationJSON.Feed =
        service.requestNotification().feed ?: throw IllegalStateException("no notification feed")

    /**
     * Takes the first tab with a link whose href equals tabUrl exactly; empty when there is no tab
     * bar or no match.
     */
    suspend fun requestTabName(tabUrl: String): String =
        application.tabbarJson?.feed?.entry?.firstOrNull { entry -> entry.link.any { it.href == tabUrl } }?.title.orEmpty()
}
