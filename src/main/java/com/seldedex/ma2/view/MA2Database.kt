/*
 * An SQLite helper at schema version 1 with a single table; the nested DAO reads the newest
 * non-null linked id, ordered by descending autoincrement id.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database. The home screen reads the id-link (iKarte) id kept in its
 * authentication list.
 */
class MA2Database(context: Context) : SQLiteOpenHelper(context, "ma2.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // id autoincrements, so a higher id means a later insert; the DAO relies on that to pick
        // the newest row.
        db.execSQL("CREATE TABLE authentication_list (id INTEGER PRIMARY KEY AUTOINCREMENT, linked_ikarte_id TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun authenticationListFragmentDao() = AuthenticationListFragmentDao(this)

    /**
     * Each query opens through readableDatabase and closes its cursor with use, so no cursor
     * outlives the call.
     */
    class AuthenticationListFragmentDao(private val database: MA2Database) {
        /** The last linked id, or null when none is kept. */
        fun getLinkedIkarteId(): LinkedIkarteId? =
            database.readableDatabase.rawQuery(
                "SELECT linked_ikarte_id FROM authentication_list WHERE linked_ikarte_id IS NOT NULL ORDER BY id DESC LIMIT 1",
                null
            ).use { cursor ->
                if (cursor.moveToFirst()) LinkedIkarteId(cursor.getString(0)) else null
            }
    }

    /**
     * The field is nullable, but the WHERE clause means a row found through the DAO always carries
     * a value.
     */
    data class LinkedIkarteId(val linkedIkarteId: String?)
}
