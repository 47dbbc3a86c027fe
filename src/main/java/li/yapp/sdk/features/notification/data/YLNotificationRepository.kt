/*
 * Builds the notification screen data by mapping a remote feed to NotificationItem values and
 * merging in locally stored push history, newest first. Each successful sync stores the feed
 * entries locally, then publishes the merged push list to a state flow that observers read.
 * notifyPushEvent starts a sync in the background and, only if that sync fails, adds the received
 * entry to the current list by hand. Read flags and tab names are passed straight to the local and
 * remote sources.
 */
package li.yapp.sdk.features.notification.data

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.NotificationData
import li.yapp.sdk.features.notification.domain.entity.NotificationItem
import li.yapp.sdk.features.notification.domain.entity.NotificationScreenId
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLAPIUtil

internal class YLNotificationRepository(
    private val remoteDataSource: YLNotificationRemoteDataSource,
    private val localDataSource: YLNotificationLocalDataSource,
    private val application: Application,
    private val externalScope: CoroutineScope,
) {

    /**
     * With this constructor, the work started by notifyPushEvent runs in GlobalScope, so it is not
     * tied to any caller's lifecycle.
     */
    constructor(
        remoteDataSource: YLNotificationRemoteDataSource,
        localDataSource: YLNotificationLocalDataSource,
        application: Application,
    ) : this(remoteDataSource, localDataSource, application, GlobalScope)

    /**
     * Starts empty, so observers see an empty list until the first successful sync or push event
     * writes to it.
     */
    private val notificationHistory = MutableStateFlow<List<NotificationItem>>(emptyList())

    /**
     * ネットワークからの通知データ取得を試み、取得結果を返す。
     */
    suspend fun syncNotificationData(): Result<NotificationData> {
        // Any exception from the sources or from mapping becomes Result.failure, and the history
        // flow is then left unchanged.
        return try {
            val feed = remoteDataSource.requestLayout()
            val items = feed.entry.map { it.toNotificationItem() }

            val pushItems = items.filter { it.type == NotificationItem.Type.Push }
            // Items typed iBeacon end up in neither list, so they are dropped from the returned
            // data.
            val geofenceItems = items.filter { it.type == NotificationItem.Type.Geofence }

            /**
             * ネットワーク通知に加え、ローカルに保持したプッシュ通知をマージする
             */
            localDataSource.syncNotificationHistory(feed.entry)
            // This read comes after syncNotificationHistory, so the local list already holds the
            // feed entries just stored.
            val localItems = localDataSource.getLocalNotificationHistory()
                .map { it.toNotificationItem() }
            val pushIdSet = pushItems.map { it.id }.toSet()
            // Local items with an empty id, or with an id the feed already has, are dropped, so
            // the feed's copy wins; for example, feed ids {a, b} and local ids {b, c, ""} keep
            // only c.
            val localPushItems = localItems
                .filter { it.id.isNotEmpty() && it.id !in pushIdSet }

            val notificationItems =
                (pushItems + localPushItems).sortedByDescending { it.date }
            notificationHistory.emit(notificationItems)

            Result.success(
                NotificationData(
                    id = NotificationScreenId(feed.id),
                    pushHistories = notificationItems,
                    geofenceList = geofenceItems
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * プッシュ通知を受信した場合に呼ばれる。
     * 受信したプッシュ通知情報もノーティフィケーション一覧に含める
     */
    fun notifyPushEvent(entry: YLNotificationJSON.Entry) {
        externalScope.launch {
            // On success the sync has already emitted the merged list, so only the failure path
            // does any work here.
            syncNotificationData().fold(
                onSuccess = {},
                onFailure = {
                    val notificationItem = entry.toNotificationItem()
                    val history = notificationHistory.value.toMutableList().apply {
                        // An item with the same id is replaced rather than added again, which
                        // keeps ids unique in the list.
                        val indexOfCurrentLocal = indexOfFirst { it.id == entry.id }
                        if (indexOfCurrentLocal >= 0) {
                            set(indexOfCurrentLocal, notificationItem)
                        } else {
                            add(notificationItem)
                        }

                        // 直近の通知がリストの一番最初に来るように並べる
                        sortByDescending { it.date }
                    }
                    notificationHistory.emit(history)
                }
            )
        }
    }

    fun observeNotificationHistory(): Flow<List<NotificationItem>> {
        // Callers get a read-only view, so only this class can emit new history.
        return notificationHistory.asStateFlow()
    }

    suspend fun isReadNotification(id: String, type: String): Result<Boolean> {
        return localDataSource.isReadNotification(id, type)
    }

    suspend fun setReadNotification(id: String, type: String): Result<Unit> {
        return localDataSource.setReadNotification(id, type)
    }

    suspend fun findTabName(tabUrl: String): String {
        return remoteDataSource.requestTabName(tabUrl)
    }

    private fun YLNotificationJSON.Entry.toNotificationItem(): NotificationItem {
        val type = category.getCategoryValue(application, "notification?type")

        // A missing or unknown category value falls back to Push.
        val notificationType = when (type) {
            "push" -> NotificationItem.Type.Push
            "geofence" ->  NotificationItem.Type.Geofence
            "ibeacon" ->  NotificationItem.Type.iBeacon
            else -> NotificationItem.Type.Push
        }

        val endpoint = YLAPIUtil.endpoint(application)
        // Only geofence and iBeacon items get an icon URL, built on the API endpoint's host; push
        // items get an empty string.
        val notificationTypeImageUrl = when(notificationType) {
            NotificationItem.Type.Push -> ""
            NotificationItem.Type.Geofence -> "https://${endpoint.host}/static/2x/icon/07-map-marker.png"
            NotificationItem.Type.iBeacon -> "https://${endpoint.host}/static/2x/icon/275-broadcast.png"
        }

        // A missing content source becomes an empty string, and an empty link list becomes a
        // default YLLink. Otherwise only the first link is kept, and the raw entry is kept as
        // metaData.
        return NotificationItem(
            id = id,
            type = notificationType,
            typeImageUrl = notificationTypeImageUrl,
            date = updated,
            title = title,
            description = summary,
            imageUrl = content?.src ?: "",
            link = if (link.isEmpty()) YLLink() else link[0],
            metaData = this@toNotificationItem,
        )
    }

    companion object
}
