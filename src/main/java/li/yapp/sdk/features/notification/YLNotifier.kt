/*
 * Posts a geofence entry as a system notification. It first makes sure the geofence channel
 * exists, then builds the notification from the entry's title and summary, and posts it tagged
 * with the entry id.
 */
package li.yapp.sdk.features.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import li.yapp.sdk.R
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON

/** Posts the part's notifications. */
class YLNotifier(private val context: Context) {

    /** A geofence message: its title and summary, one notification per entry id. */
    suspend fun notifyGeoMessage(entry: YLNotificationJSON.Entry) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Needed before posting on API 26 and later; creating an existing channel again keeps the
        // user's settings for it.
        manager.createNotificationChannel(NotificationChannel(CHANNEL_GEO, context.getString(R.string.notification_channel_geofence), NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(context, CHANNEL_GEO)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(entry.title)
            .setContentText(entry.summary)
            .setAutoCancel(true)
            .build()
        // The tag and id together key the notification, so the same entry id replaces its earlier
        // one while other entries stack.
        manager.notify(entry.id, NOTIFICATION_ID_GEO, notification)
    }

    companion object {
        const val CHANNEL_GEO = "geofence"
        const val NOTIFICATION_ID_GEO = 2
    }
}
