/*
 * Holds the shared read, write and remove logic for one named SharedPreferences file, with each
 * subclass supplying the file name through preferenceName. Every call reopens the file through
 * getPreferences with the given Context, so the store keeps no state of its own. Writes go through
 * apply(), so they reach memory at once and reach disk asynchronously.
 */
package app.prefs.secure

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceStore {

    fun putString(context: Context, nameKey: String, data: String) {
        val editor = getPreferences(context).edit()
        editor.putString(nameKey, data)
        editor.apply()
    }

    fun getString(context: Context, nameKey: String): String {
        val preferences = getPreferences(context)
        // A missing key and a stored empty string both come back as "", so callers cannot tell the
        // two cases apart.
        return preferences.getString(nameKey, "") ?: ""
    }

    fun putBoolean(context: Context, nameKey: String, value: Boolean) {
        val editor = getPreferences(context).edit()
        editor.putBoolean(nameKey, value)
        editor.apply()
    }

    fun putInt(context: Context, nameKey: String, value: Int) {
        val editor = getPreferences(context).edit()
        editor.putInt(nameKey, value)
        editor.apply()
    }

    fun putLong(context: Context, nameKey: String, value: Long) {
        val editor = getPreferences(context).edit()
        editor.putLong(nameKey, value)
        editor.apply()
    }

    fun removeValue(context: Context, nameKey: String) {
        val editor = getPreferences(context).edit()
        editor.remove(nameKey)
        editor.apply()
    }

    fun getPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app, and the same name always maps to
        // the same file.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    }

    /**
     * Read on every call, so a subclass should return a stable name or its values will be split
     * across files.
     */
    abstract val preferenceName: String
}
