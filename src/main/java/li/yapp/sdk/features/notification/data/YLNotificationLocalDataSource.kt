/*
 * Keeps notifications on the device: a SQLite log of push entries stored as JSON, and a
 * shared-preferences record of when each user last read each notification. syncNotificationHistory
 * adds new push entries to the log. The read repository is separate and can be passed in through
 * the constructor.
 */
package li.yapp.sdk.features.notification.data

import android.content.ContentValues
import android.content.Context
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date

/** When each user last read each notification (0 when never). */
internal class YLNotificationReadRepository(context: Context) {
    private val preferences = context.getSharedPreferences("YLNotificationRead", Context.MODE_PRIVATE)

    /**
     * The key joins user and notification id, for example "u1/42"; an unknown key gives 0.
     */
    fun getLastNotificationTime(userId: String, id: String): Long = preferences.getLong("$userId/$id", 0L)

    fun setLastNotificationTime(userId: String, id: String, time: Long) {
        // apply writes in the background, but later reads see the new value at once.
        preferences.edit().putLong("$userId/$id", time).apply()
    }
}

/** The notifications kept on this device (YLNotificationLog) and their read state. */
internal class YLNotificationLocalDataSource(
    val context: Context,
    val repository: YLNotificationReadRepository = YLNotificationReadRepository(context)
) {
    /** Logs the push entries (not the geofence or beacon ones) not logged yet. */
    suspend fun syncNotificationHistory(entries: List<YLNotificationJSON.Entry>) {
        // Read before the database opens, so the loop can skip entries that are already logged.
        val logged = getAllLocalNotificationHistory()
        // use closes the database when the loop ends or throws.
        YLNotificationLog(context).writableDatabase.use { database ->
            for (entry in entries) {
                if (entry.id.isEmpty() || entry.id in logged) continue
                // A missing type counts as push; any other type is skipped.
                if ((entry.category.getCategoryValue(context, "notification?type") ?: "push") != "push") continue
                database.insert("notifications", null, ContentValues().apply {
                    put("entry", YLGsonUtil.gson().toJson(entry))
                    // updated_at holds the entry's update date as ISO 8601 text, or null when the
                    // entry has none.
                    put("updated_at", entry.updated?.let { YLISO8601Date.format(it) })
                })
            }
        }
    }

    /** The logged entries, newest row first. */
    suspend fun getLocalNotificationHistory(): List<YLNotificationJSON.Entry> =
        getEntryMap().values.filterIsInstance<YLNotificationJSON.Entry>()
}
