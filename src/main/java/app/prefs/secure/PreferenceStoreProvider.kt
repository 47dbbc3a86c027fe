/*
 * Returns the supplied store, or PrefsKeys.instance when none was given.
 */
package app.prefs.secure

class PreferenceStoreProvider(private val store: PreferenceStore?) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore = store ?: PrefsKeys.instance
}
