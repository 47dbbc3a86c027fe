/*
 * Creates the notifications table the first time its own database file is opened; rows are read
 * and written by whoever holds this helper.
 */
package li.yapp.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The notifications received on this device: each entry as JSON with its update time. */
class YLNotificationLog(context: Context) : SQLiteOpenHelper(context, "yl_notification_log.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // updated_at is TEXT, so the time is kept as a string, and SQLite assigns ids in
        // increasing order.
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, entry TEXT, updated_at TEXT)")
    }

    /**
     * Version 1 with an empty onUpgrade, so this helper only ever creates the table and never
     * alters it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
