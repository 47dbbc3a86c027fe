/*
 * Records the current time as the user's last-read time for the notification; an empty id succeeds
 * without writing, and errors become a failed Result.
 */
package li.yapp.sdk.features.notification.data

internal suspend fun YLNotificationLocalDataSource.setReadNotification(
    id: String,
    userId: String
): Result<Unit> {
    return runCatching {
        if (id.isNotEmpty()) {
            // 既読としてマークする
            repository.setLastNotificationTime(
                userId,
                id,
                System.currentTimeMillis()
            )
        }
    }
}
