/*
 * Loads every row of the notifications table in YLNotificationLog, newest id first, into a map
 * keyed by row id as a string. Each entry column is parsed as YLNotificationJSON.Entry and stored
 * as a YLCommonEntry. Rows missing either entry or updated_at are skipped. Unlike the history
 * read, no row limit is applied. An unavailable database yields an empty map.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date

internal suspend fun YLNotificationLocalDataSource.getEntryMap(): Map<String, YLCommonEntry> {
    val entryMap = mutableMapOf<String, YLCommonEntry>()

    val dbHelper = YLNotificationLog(context)

    val db = dbHelper.readableDatabase
    db?.use { database ->
        val columns = arrayOf(
            "id",
            "entry",
            "updated_at"
        )

        // wheer句
        val selection = null

        // wheer句のプレースホルダー
        val selectionArgs = null

        val groupBy = null

        val having = null

        // idが大きい順
        val orderBy = "id desc"

        // No limit argument is passed, so every stored notification is returned.
        val cursor = database.query(
            "notifications",
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy
        )

        cursor?.use { c ->
            if (c.moveToFirst()) {
                do {
                    val id = c.getString(c.getColumnIndex("id"))
                    val entryData = c.getString(c.getColumnIndex("entry"))
                    val updatedString = c.getString(c.getColumnIndex("updated_at"))

                    if (entryData.isNullOrEmpty().not() &&
                        updatedString.isNullOrEmpty().not()
                    ) {
                        // Malformed entry JSON makes Gson throw, which aborts the whole read
                        // rather than skipping the row.
                        val entry = YLGsonUtil.gson().fromJson(entryData, YLNotificationJSON.Entry::class.java)
                        val isoDate = YLISO8601Date.parse(updatedString)

                        // If updated_at does not parse to a date, the entry keeps whatever updated
                        // value its JSON carried. The column timestamp takes precedence only when
                        // parsing succeeds.
                        isoDate.date?.also {
                            entry.updated = it
                        }

                        entryMap[id] = entry
                    }
                } while (c.moveToNext())
            }
        }
    }

    return entryMap
}
