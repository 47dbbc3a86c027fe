/*
 * Deletes each id in removeIdSet from the notifications table with one delete per id, closing the
 * database afterwards. It returns true even when the database is null or no row matches.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.database.YLNotificationLog

internal suspend fun YLNotificationLocalDataSource.removeLocalNotificationHistory(
    removeIdSet: Set<String>
): Boolean {
    val dbHelper = YLNotificationLog(context)

    val db = dbHelper.readableDatabase
    db?.use { database ->
        for (id in removeIdSet) {
            database.delete(
                "notifications",
                "id = ?",
                arrayOf(id)
            )
        }
    }

    return true
}
