/*
 * Builds a map from each notification entry's JSON id to its local row id (as a string), reading
 * at most the 200 newest rows of the notifications table in YLNotificationLog. Rows with empty
 * entry JSON, or whose parsed entry has no id, are skipped. An unavailable database yields an
 * empty map.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil

internal suspend fun YLNotificationLocalDataSource.getAllLocalNotificationHistory(): Map<String, String> {
    val entryIdMap = mutableMapOf<String, String>()

    val dbHelper = YLNotificationLog(context)

    val db = dbHelper.readableDatabase
    // use closes the database once the cursor has been read.
    db?.use { database ->
        val columns = arrayOf(
            "id",
            "entry"
        )

        // wheer句
        val selection = null

        // wheer句のプレースホルダー
        val selectionArgs = null

        val groupBy = null

        val having = null

        // idが大きい順
        val orderBy = "id desc"

        // 200件制限
        val limit = "200"

        // Rows arrive newest first, so when two rows share an entry id, the older row is written
        // last and its row id wins.
        val cursor = database.query(
            "notifications",
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy,
            limit
        )

        cursor?.use { c ->
            if (c.moveToFirst()) {
                do {
                    val rowId = c.getInt(c.getColumnIndex("id"))
                    val entry = c.getString(c.getColumnIndex("entry"))

                    if (entry.isNullOrEmpty().not()) {
                        // Gson throws on malformed JSON, and that exception propagates to the
                        // caller instead of skipping the row.
                        val entryObj = YLGsonUtil.gson().fromJson(entry, YLNotificationJSON.Entry::class.java)
                        val contentEntryId = entryObj.id

                        if (!contentEntryId.isNullOrEmpty()) {
                            entryIdMap[contentEntryId] = rowId.toString()
                        }
                    }
                } while (c.moveToNext())
            }
        }
    }

    return entryIdMap
}
