/*
 * Shows a received push payload as a system notification whose tap opens an Intent the app
 * supplies. The app registers a NotificationIntentProvider; showNotification reads it, checks
 * permission, builds a PendingIntent keyed by push_id and posts on CHANNEL_ID.
 * createNotificationChannel registers that channel on API level O and later, so the provider and
 * the channel need to be in place before showNotification is called.
 */
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * プッシュ通知の表示. 通知をタップしたときの Intent はアプリの [NotificationIntentProvider] が作る.
 */
object NautilusNotificationHandler {

    /**
     * Shared by the channel registration and every notification built here, so both always name
     * the same channel.
     */
    const val CHANNEL_ID = "nautilus_notification_channel"

    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    /**
     * Held by the singleton for the life of the process; passing null to the setter turns
     * notifications off again.
     */
    private var intentProvider: NotificationIntentProvider? = null

    fun setNotificationIntentProvider(provider: NotificationIntentProvider?) {
        intentProvider = provider
    }

    fun createNotificationChannel(context: Context) {
        // Channels exist only from API level O; below that the builder's channel ID is ignored, so
        // there is nothing to register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.ma2_notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    fun hasNotificationPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From TIRAMISU on, posting needs the runtime POST_NOTIFICATIONS grant.
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            // Before TIRAMISU there is no runtime grant, so the user's per-app notification switch
            // decides.
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

    /**
     * 受け取ったプッシュ [data]（command, push_id, push_id_type, title, body）を通知として出す.
     * Intent の作り手が無いか、権限が無ければ何もしない.
     */
    fun showNotification(context: Context, data: Map<String, String>) {
        val provider = intentProvider ?: return
        if (!hasNotificationPermission(context)) return
        val pushId = data["push_id"]
        val intent = provider.provideIntent(data["command"].orEmpty(), pushId, data["push_id_type"], data["title"])
        // The request code is the push_id hash, so pushes with different IDs keep separate
        // PendingIntents. A repeat of the same ID reuses one, and FLAG_UPDATE_CURRENT swaps in the
        // new Intent's extras; a missing push_id maps to 0.
        val pendingIntent = PendingIntent.getActivity(
            context, pushId?.hashCode() ?: 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ma2_push_notification_icon_small)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // Using the same hash as the notification ID makes a repeated push_id replace its earlier
        // notification. All pushes without a push_id share ID 0 and replace each other.
        context.getSystemService(NotificationManager::class.java).notify(pushId?.hashCode() ?: 0, notification)
    }
}
