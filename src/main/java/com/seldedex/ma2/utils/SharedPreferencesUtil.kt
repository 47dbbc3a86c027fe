/*
 * A process-wide singleton over one private preferences file, opened from the application context
 * so no Activity is retained.
 */
package com.seldedex.ma2.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * アプリの設定値を保存する. [initialize] の前に読み書きすると [UninitializedPropertyAccessException].
 */
object SharedPreferencesUtil {

    private const val FILE_NAME = "ma2_app_preferences"

    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun setString(key: String, value: String) {
        // apply() writes to disk asynchronously, but reads made right afterwards already see the
        // new value.
        preferences.edit().putString(key, value).apply()
    }
}
