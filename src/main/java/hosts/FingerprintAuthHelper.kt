/*
 * Adapts FingerprintManagerCompat's abstract authentication callback to the AuthCallback
 * interface. Each of the four events is forwarded unchanged to the callback supplied at
 * construction. The compat manager is obtained from the context when the object is built.
 * cancellationSignal is a public slot for callers; this class neither reads it nor starts
 * authentication.
 */
package hosts

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

class FingerprintAuthHelper(context: Context, private val callback: AuthCallback) :
    FingerprintManagerCompat.AuthenticationCallback() {
    val compat = FingerprintManagerCompat.from(context)
    var cancellationSignal: CancellationSignal? = null

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        callback.onAuthenticationError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        callback.onAuthenticationFailed()
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
        callback.onAuthenticationHelp(helpCode, helpString)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        callback.onAuthenticationSucceeded(result)
    }

    /**
     * Mirrors the four framework callback methods with the same nullable arguments, so
     * implementers never touch the compat class directly.
     */
    interface AuthCallback {
        fun onAuthenticationError(errorCode: Int, errString: CharSequence?)

        fun onAuthenticationFailed()

        fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?)

        fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?)
    }
}
