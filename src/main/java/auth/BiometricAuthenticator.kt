/*
 * Asks the user to confirm identity by fingerprint dialog, falls back to the device credential
 * screen, and otherwise reports that no security is set up. It sits between the dialog and the
 * caller's SecurityCallback: errors are forwarded, and on completion the enabled flag given to
 * authenticate is saved before the caller is told. authenticate must run before onComplete,
 * because it sets the context that the save uses.
 */
package auth

import android.app.KeyguardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityError
import jp.dalronex.android.ext.sdk.view.FingerprintDialog
import app.prefs.secure.PrefsKeys

internal class BiometricAuthenticator(private val callback: SecurityCallback) :
    SecurityCallback {
    private var biometricEnabled: Boolean? = null
    var isFirstUse = false
    var keyName: String? = null
    private lateinit var appContext: Context

    fun authenticate(activity: AppCompatActivity, isEnabled: Boolean?, keyName: String?) {
        biometricEnabled = isEnabled
        this.keyName = keyName
        // A null setting marks first use, and onComplete then saves nothing.
        isFirstUse = isEnabled == null
        appContext = activity.applicationContext

        val fingerprintManagerCompat = FingerprintManagerCompat.from(activity)
        if (fingerprintManagerCompat.isHardwareDetected
            && fingerprintManagerCompat.hasEnrolledFingerprints()
        ) {
            FingerprintDialog(this).show(activity.supportFragmentManager, null)
        } else if ((activity.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardSecure == true) {
            // Fall back to the device credential screen (request code 100)
            (activity.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)
                ?.let { activity.startActivityForResult(it.createConfirmDeviceCredentialIntent("", ""), 100) }
        } else {
            onSecurityError(SecurityError.SECURITY_NOT_SETUP)
        }
    }

    override fun onSecurityError(e: SecurityError?) {
        // Null errors are dropped instead of passed on.
        e?.let { callback.onSecurityError(e) }
    }

    override fun onComplete() {
        biometricEnabled?.let {
            PrefsKeys.instance.putBoolean(
                appContext,
                "key_biometric_value",
                it
            )
        }
        callback.onComplete()
    }
}
