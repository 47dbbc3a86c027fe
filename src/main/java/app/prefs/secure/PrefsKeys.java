package app.prefs.secure;

/**
 * Preference store holding the SDK keys.<br>
 * */
public final class PrefsKeys extends PreferenceStore
{
    public static final String preferenceName = "paypay_sdk_key_shared_preference";
    /**
     * Shared instance, created eagerly when the class is first initialized.
     */
    public static final PrefsKeys instance = new PrefsKeys();

    /**
     * Returns the name of the shared preference file.<br>
     */
    @Override
    public final String getPreferenceName()
    {
        return preferenceName;
    }
}
