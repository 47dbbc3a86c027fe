/*
 * Supplies two identifiers kept in preferences: a random UUID and one derived from device
 * properties. On construction each is read from its preference key and, when the stored string is
 * empty, generated, saved and kept in the matching field. saveUuid also lets callers replace the
 * random id later, changing the preference and the field together.
 */
package auth

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.prefs.secure.PrefsKeys
import java.util.UUID

internal class DeviceIdProvider(val application: Application) {

    var uuid: String = ""
    var deviceUuid = ""

    init {
        uuid =
            PrefsKeys.instance.getString(appContext, "paypay_key_uuid")
                .run {
                    if (this.isEmpty()) {
                        val newUuid = UUID.randomUUID().toString()
                        saveUuid(newUuid)
                        newUuid
                    } else {
                        this
                    }
                }
        deviceUuid =
            PrefsKeys.instance.getString(appContext, "paypay_key_device_uuid")
                .run {
                    if (this.isEmpty()) {
                        val newDeviceUuid = buildDeviceUuid()
                        saveDeviceUuid(newDeviceUuid)
                        newDeviceUuid
                    } else {
                        this
                    }
                }
    }

    // Derives the id from the Android id, the build properties and the serial
    private fun buildDeviceUuid(): String {
        val androidID = Settings.Secure.getString(
            appContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val serial = Build::class.java.getField("SERIAL").get(null).toString()
        // Adds each build field's length modulo 10 (six terms, so 0 to 54) and appends the sum as
        // text; for example, lengths 5, 6, 7, 8, 9 and 10 give 35.
        val id = androidID + (Build.BOARD.length % 10 + Build.BRAND.length % 10 +
            Build.DEVICE.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
            Build.PRODUCT.length % 10)
        // The two hash codes become the high and low halves, so the same inputs always give the
        // same id.
        return UUID(id.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    fun saveUuid(value: String) {
        PrefsKeys.instance.putString(
            appContext,
            "paypay_key_uuid",
            value
        )
        uuid = value
    }

    private fun saveDeviceUuid(value: String) {
        PrefsKeys.instance.putString(
            appContext,
            "paypay_key_device_uuid",
            value
        )
        deviceUuid = value
    }

    /**
     * Has no backing field and is computed on each read, so the init block can use it even though
     * it is declared later.
     */
    private val appContext: Context
        get() = application.applicationContext
}
