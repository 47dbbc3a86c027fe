/*
 * Stores collected contacts in one SQLite table and pages through them in insertion order. perform
 * queues blocks on a single daemon thread, which keeps database work from interleaving. The
 * insert, get and delete methods do not queue themselves, so their ordering depends on being
 * called from a perform block. database() opens the helper lazily, reopens it when the application
 * context changes, and returns null while no context exists; each method turns that null into an
 * empty result.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The collected contact info (SQLite). Every database block runs on one worker thread, in the order
 * perform received them.
 */
final class AIDatabaseManager {

    /** 送信結果コード */
    enum SentResultCode {
        ContinueSending,
        EndOfData,
        Error,
    }

    /** データベース処理 */
    interface PerformBlock {
        void run();
    }

    private static final String DATABASE_NAME = "aibeacon_sdk.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CONTACT_INFO = "contact_info";

    /**
     * With one thread, blocks run strictly one after another. As a daemon it does not hold the JVM
     * open.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AIDatabaseManager");
        thread.setDaemon(true);
        return thread;
    });

    private static Helper helper = null;
    private static Context helperContext = null;

    private AIDatabaseManager() {

    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The AUTOINCREMENT id gives collection order, which paging and deletion rely on. Only
            // these columns are kept.
            db.execSQL("CREATE TABLE " + TABLE_CONTACT_INFO + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "unit_id TEXT NOT NULL, "
                + "proximity_uuid TEXT, "
                + "major INTEGER, "
                + "minor INTEGER, "
                + "proximity INTEGER, "
                + "rssi INTEGER, "
                + "accuracy REAL, "
                + "time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, discarding unsent contacts.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_INFO);
            onCreate(db);
        }
    }

    // the database of the current application context
    private static synchronized SQLiteDatabase database() {
        // Prefers the context stored by AIBeaconApplication.setup and falls back to the manager's
        // context.
        Context context = AIBeaconApplication.applicationContext != null ? AIBeaconApplication.applicationContext : AIBeaconManager.getContext();
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // synchronized keeps helper swaps atomic across threads. A different context instance
        // closes the old helper before a new one is made.
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /**
     * A RuntimeException from the block is logged and swallowed, so it never reaches the executor
     * thread. Errors are not caught.
     */
    static void perform(PerformBlock block) {
        executor.execute(() -> {
            try {
                block.run();
            } catch (RuntimeException e) {
                AILog.e("database block failed: " + e);
            }
        });
    }

    /**
     * Returns the new row id, or -1 when there is no database or no contact; SQLiteDatabase.insert
     * also returns -1 when the insert fails.
     */
    static long insertContactInfo(AIContactInfo contactInfo) {
        SQLiteDatabase db = database();
        if (db == null || contactInfo == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("unit_id", contactInfo.unitId);
        values.put("proximity_uuid", contactInfo.proximityUUID);
        values.put("major", contactInfo.major);
        values.put("minor", contactInfo.minor);
        values.put("proximity", contactInfo.proximity);
        values.put("rssi", contactInfo.rssi);
        values.put("accuracy", contactInfo.accuracy);
        values.put("time", contactInfo.time);
        return db.insert(TABLE_CONTACT_INFO, null, values);
    }

    // rows in the order they were collected
    static AIContactInfo[] getContactInfo(long offset, long limit) {
        SQLiteDatabase db = database();
        if (db == null) {
            return new AIContactInfo[0];
        }
        List<AIContactInfo> results = new ArrayList<>();
        // Pages by id. For example, offset 100 with limit 50 returns the 101st to 150th oldest
        // rows. An empty table, or an offset past the end, gives an empty array. beaconId is
        // copied from unitId because it is not stored.
        try (Cursor cursor = db.rawQuery("SELECT unit_id, proximity_uuid, major, minor, proximity, rssi, accuracy, time FROM " + TABLE_CONTACT_INFO + " ORDER BY id LIMIT ? OFFSET ?",
            new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                AIContactInfo contactInfo = new AIContactInfo();
                contactInfo.unitId = cursor.getString(0);
                contactInfo.beaconId = contactInfo.unitId;
                contactInfo.proximityUUID = cursor.getString(1);
                contactInfo.major = cursor.getInt(2);
                contactInfo.minor = cursor.getInt(3);
                contactInfo.proximity = cursor.getInt(4);
                contactInfo.rssi = cursor.getInt(5);
                contactInfo.accuracy = cursor.getDouble(6);
                contactInfo.time = cursor.getLong(7);
                results.add(contactInfo);
            }
        }
        return results.toArray(new AIContactInfo[0]);
    }

    // deletes the rows at offset..offset+limit in the order they were collected
    static int deleteContactInfo(long offset, long limit) {
        SQLiteDatabase db = database();
        if (db == null) {
            return 0;
        }
        // Deletes the same window getContactInfo reads for equal arguments, and returns the number
        // of rows removed. New inserts get higher ids, so deleting offset 0 with a page's size
        // removes exactly the rows just read, as long as nothing else deleted rows in between.
        return db.delete(TABLE_CONTACT_INFO, "id IN (SELECT id FROM " + TABLE_CONTACT_INFO + " ORDER BY id LIMIT ? OFFSET ?)",
            new String[]{String.valueOf(limit), String.valueOf(offset)});
    }
}
