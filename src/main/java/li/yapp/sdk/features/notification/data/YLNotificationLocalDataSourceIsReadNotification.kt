/*
 * Treats a notification as read when its stored last-read time for the user is nonzero; any thrown
 * error becomes a failed Result.
 */
package li.yapp.sdk.features.notification.data

internal suspend fun YLNotificationLocalDataSource.isReadNotification(
    id: String,
    userId: String
): Result<Boolean> = runCatching {
    // 最終既読日時を取得する
    val time = repository.getLastNotificationTime(userId, id)

    time != 0L
}
