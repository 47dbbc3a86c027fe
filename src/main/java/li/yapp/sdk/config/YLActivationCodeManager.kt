/*
 * Reads and writes a single string in a private preferences file. getInstance builds a new manager
 * on each call, but they all share the file, so a value set through one is seen by the others.
 */
package li.yapp.sdk.config

import android.content.Context

/** Keeps the activation code in the part's preferences. */
class YLActivationCodeManager private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("YLActivationCodeManager", Context.MODE_PRIVATE)

    /**
     * Null when never set; setting null removes the key, and writes are applied asynchronously.
     */
    var activationCode: String?
        get() = preferences.getString(KEY, null)
        set(value) = preferences.edit().putString(KEY, value).apply()

    companion object {
        private const val KEY = "activation_code"

        @JvmStatic
        fun getInstance(context: Context): YLActivationCodeManager = YLActivationCodeManager(context)
    }
}
