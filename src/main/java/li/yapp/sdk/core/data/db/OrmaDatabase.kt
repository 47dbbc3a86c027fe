/*
 * Opens one SQLite file through a version-1 open helper that creates the coupon and search-history
 * tables on first open. Coupons go through the nested relation: its selector reads every row into
 * YLCoupon objects, upsert replaces any row with the same couponId, and deleteByCouponId deletes
 * only when its Completable is subscribed. Search history is written directly by
 * insertIntoYLSearchBarHistory and read through YLSearchBarHistory_Relation, which is handed a
 * function that returns the writable database. Instances come from builder(context).build().
 */
package li.yapp.sdk.core.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Completable
import li.yapp.sdk.features.coupon.data.db.YLCoupon
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation

/** The part's local database (the coupons' local state). */
class OrmaDatabase private constructor(context: Context) {

    /**
     * onCreate runs only when the database file is first created, and onUpgrade is empty, so edits
     * to these statements do not reach a device that already has the file.
     */
    private val helper = object : SQLiteOpenHelper(context, NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // couponId is the primary key, which is what lets upsert replace a row; flags and
            // dates are stored as INTEGER, with booleans as 0 or 1.
            db.execSQL(
                "CREATE TABLE YLCoupon (couponId TEXT PRIMARY KEY, used INTEGER NOT NULL, updatedDate INTEGER NOT NULL, " +
                    "currentDate INTEGER NOT NULL, expiration INTEGER NOT NULL, lastUsedDate INTEGER NOT NULL, " +
                    "consumable INTEGER NOT NULL, availableToGetNew INTEGER NOT NULL)"
            )
            db.execSQL("CREATE TABLE YLSearchBarHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, keyword TEXT NOT NULL, date INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun relationOfYLCoupon() = YLCouponRelation()

    /**
     * The relation gets a function rather than a database, so the writable database is fetched
     * when the relation uses it, not now.
     */
    fun relationOfYLSearchBarHistory() = YLSearchBarHistory_Relation { helper.writableDatabase }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert; the id itself is assigned by
     * SQLite.
     */
    fun insertIntoYLSearchBarHistory(history: YLSearchBarHistory): Long =
        helper.writableDatabase.insert("YLSearchBarHistory", null, ContentValues().apply {
            put("url", history.url)
            put("keyword", history.keyword)
            put("date", history.date.time)
        })

    /** Runs block in one transaction when subscribed. */
    fun transactionAsCompletable(block: () -> Unit): Completable = Completable.fromAction {
        // Nothing runs until the Completable is subscribed; then block runs inside one
        // transaction.
        val database = helper.writableDatabase
        database.beginTransaction()
        try {
            block()
            // Marked successful only if block returns; if it throws, endTransaction rolls
            // everything back and the error reaches the subscriber.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    inner class YLCouponRelation {
        fun selector() = Selector()

        inner class Selector {
            // Reads all rows with no filter or order. toList runs inside use, so every row is read
            // before the cursor closes. The sequence ends at the first null, which is when
            // moveToNext finds no more rows.
            fun toList(): List<YLCoupon> = helper.readableDatabase.query("YLCoupon", null, null, null, null, null, null).use { c ->
                generateSequence { if (c.moveToNext()) c else null }.map {
                    // Columns are looked up by name, so a missing column throws instead of reading
                    // the wrong value; 0 reads as false for used and availableToGetNew.
                    YLCoupon(
                        couponId = it.getString(it.getColumnIndexOrThrow("couponId")),
                        used = it.getInt(it.getColumnIndexOrThrow("used")) != 0,
                        updatedDate = it.getLong(it.getColumnIndexOrThrow("updatedDate")),
                        currentDate = it.getLong(it.getColumnIndexOrThrow("currentDate")),
                        expiration = it.getLong(it.getColumnIndexOrThrow("expiration")),
                        lastUsedDate = it.getLong(it.getColumnIndexOrThrow("lastUsedDate")),
                        consumable = it.getInt(it.getColumnIndexOrThrow("consumable")),
                        availableToGetNew = it.getInt(it.getColumnIndexOrThrow("availableToGetNew")) != 0
                    )
                }.toList()
            }
        }

        /**
         * Writes at once on the calling thread, unlike deleteByCouponId.
         */
        fun upsert(coupon: YLCoupon) {
            val values = ContentValues().apply {
                put("couponId", coupon.couponId)
                put("used", if (coupon.used) 1 else 0)
                put("updatedDate", coupon.updatedDate)
                put("currentDate", coupon.currentDate)
                put("expiration", coupon.expiration)
                put("lastUsedDate", coupon.lastUsedDate)
                put("consumable", coupon.consumable)
                put("availableToGetNew", if (coupon.availableToGetNew) 1 else 0)
            }
            // CONFLICT_REPLACE removes the row with the same couponId and inserts this one, so a
            // coupon saved twice keeps only its latest values.
            helper.writableDatabase.insertWithOnConflict("YLCoupon", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /**
         * Deletes only when subscribed; a couponId with no row deletes nothing and still
         * completes.
         */
        fun deleteByCouponId(couponId: String): Completable = Completable.fromAction {
            helper.writableDatabase.delete("YLCoupon", "couponId = ?", arrayOf(couponId))
        }
    }

    class Builder(private val context: Context) {
        /**
         * Each build makes a new helper over the same NAME file.
         */
        fun build() = OrmaDatabase(context)
    }

    companion object {
        const val NAME = "yl_orma.db"

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
