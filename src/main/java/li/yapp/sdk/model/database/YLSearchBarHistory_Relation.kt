/*
 * Reads and clears the YLSearchBarHistory table through a database supplier that is called on each
 * operation. selector takes an optional URL filter and an id order, and executeAsObservable runs
 * the query only on subscription, reading every row into a list before emitting. deleter removes
 * all rows.
 */
package li.yapp.sdk.model.database

import android.database.sqlite.SQLiteDatabase
import io.reactivex.Observable
import java.util.Date

/** The search-history table: selection (by URL, newest first) and deletion. */
class YLSearchBarHistory_Relation internal constructor(private val database: () -> SQLiteDatabase) {

    /**
     * Asks for at most one row; true when the cursor has none.
     */
    val isEmpty: Boolean
        get() = database().rawQuery("SELECT 1 FROM YLSearchBarHistory LIMIT 1", null).use { !it.moveToFirst() }

    fun selector() = Selector()

    fun deleter() = Deleter()

    inner class Selector {
        private var url: String? = null
        // The default is ascending id, oldest stored first.
        private var newestFirst = false

        fun urlEq(url: String) = apply { this.url = url }

        fun orderByIdDesc() = apply { newestFirst = true }

        // defer runs the query once per subscription, so each subscriber sees the table as it is
        // at that moment.
        fun executeAsObservable(): Observable<YLSearchBarHistory> = Observable.defer {
            val cursor = database().query(
                "YLSearchBarHistory", null,
                url?.let { "url = ?" }, url?.let { arrayOf(it) },
                null, null, if (newestFirst) "id DESC" else "id ASC"
            )
            // Rows are read inside use, so the cursor is closed before any item is emitted.
            // generateSequence ends at the first null, which comes when moveToNext fails.
            val rows = cursor.use { c ->
                generateSequence { if (c.moveToNext()) c else null }.map {
                    YLSearchBarHistory(
                        it.getString(it.getColumnIndexOrThrow("url")),
                        it.getString(it.getColumnIndexOrThrow("keyword")),
                        Date(it.getLong(it.getColumnIndexOrThrow("date"))),
                        it.getLong(it.getColumnIndexOrThrow("id"))
                    )
                }.toList()
            }
            Observable.fromIterable(rows)
        }
    }

    inner class Deleter {
        /**
         * A null where-clause deletes every row; the return is the number of rows deleted.
         */
        fun execute(): Int = database().delete("YLSearchBarHistory", null, null)
    }
}
