/*
 * Domain values that the notification screen shows; each item keeps its source feed entry as
 * metaData.
 */
package li.yapp.sdk.features.notification.domain.entity

import java.util.Date
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.gson.YLLink

/**
 * Wraps the screen id so it cannot be mixed up with other strings, without boxing where it is used
 * as itself.
 */
@JvmInline
value class NotificationScreenId(val value: String)

data class NotificationItem(
    val id: String,
    val type: Type,
    val typeImageUrl: String,
    val date: Date?,
    val title: String?,
    val description: String?,
    val imageUrl: String,
    val link: YLLink,
    val metaData: YLNotificationJSON.Entry
) {
    enum class Type { Push, Geofence, iBeacon }
}

/** The notification screen: its id, the push history and the geofences. */
data class NotificationData(
    val id: NotificationScreenId,
    val pushHistories: List<NotificationItem>,
    val geofenceList: List<NotificationItem>
)
