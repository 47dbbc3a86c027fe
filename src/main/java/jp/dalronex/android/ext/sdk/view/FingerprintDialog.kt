/*
 * A dialog fragment that runs a fingerprint check and reports the outcome to a SecurityCallback.
 * onCreateDialog builds the view and starts authentication through FingerprintAuthHelper only when
 * hardware is present and a fingerprint is enrolled, with this fragment as the listener. The
 * CancellationSignal it creates is kept on the helper so that onDestroy can stop the scan. Success
 * calls onComplete and closes the dialog. Errors report to the callback, close the dialog and show
 * a toast, and two error codes also open the device credential screen. Failed matches and help
 * events only show toasts and leave the dialog open.
 */
package jp.dalronex.android.ext.sdk.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DialogFragment
import auth.SecurityCallback
import hosts.FingerprintAuthHelper
import jp.dalronex.android.ext.sdk.R
import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityError

internal class FingerprintDialog(private val callback: SecurityCallback) : DialogFragment(),
    FingerprintAuthHelper.AuthCallback {

    private lateinit var controller: FingerprintAuthHelper

    /**
     * Every error first reports onSecurityError(null) and dismisses the dialog. Code 5 then also
     * reports USER_DENIED, so the callback gets two calls for it. Codes 7 and 9 launch the device
     * credential screen before their toast.
     */
    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
        callback.onSecurityError(null)
        dismiss()

        // The keyguard result arrives in the host activity's onActivityResult under request code
        // 100, not in this fragment.
        if (errMsgId == 7 || errMsgId == 9) {
            startDeviceAuthentication(activity)
        }

        when (errMsgId) {
            1 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_hardware_unavailable))
            2 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_unknown))
            3 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_timeout))
            4 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_unknown))
            5 -> { callback.onSecurityError(SecurityError.USER_DENIED) }
            7 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_unknown))
            9 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_unknown))
            else -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_unknown))
        }
    }

    /**
     * The dialog is not dismissed here, so the user can try again. The callback still receives an
     * error with no reason on each failed match.
     */
    override fun onAuthenticationFailed() {
        callback.onSecurityError(null)
        showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_not_registered))
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        callback.onComplete()
        dismiss()
    }

    /**
     * Every help code shows the same toast, including codes not listed here. The framework's
     * helpString is ignored.
     */
    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
        when (helpMsgId) {
            1 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
            2 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
            3 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
            4 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
            5 -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
            else -> showFingerprintAlert(context?.getString(R.string.paypay_sdk_password_error_fingerprint_help_fail))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        // Get the layout inflater
        val inflater = activity?.layoutInflater
        val view = inflater?.inflate(R.layout.paypay_sdk_dialog_fingerprint, null)

        builder.apply {
            setView(view)
        }

        // The helper is created only when the activity is available. With no hardware or no
        // enrolled fingerprint, the dialog still shows but no scan runs.
        activity?.baseContext?.let {
            controller = FingerprintAuthHelper(it, this@FingerprintDialog)

            controller.apply {
                if (compat.isHardwareDetected && compat.hasEnrolledFingerprints()) {
                    // The signal is stored on the helper before authenticate, so onDestroy cancels
                    // this exact scan.
                    val signal = CancellationSignal()
                    cancellationSignal = signal
                    // No crypto object is passed, so the scan only checks identity and unlocks no
                    // key.
                    compat.authenticate(
                        null,
                        0,
                        signal,
                        this,
                        null
                    )
                }
            }
        }

        view?.apply {
            findViewById<TextView>(R.id.fingerprint_cancel)?.setOnClickListener {
                dismiss()
            }
        }

        return builder.create()
    }

    /**
     * Stops any running scan when the fragment is destroyed and clears the stored signal on the
     * helper.
     */
    override fun onDestroy() {
        super.onDestroy()

        controller.apply {
            cancellationSignal?.apply {
                cancel()
                controller.cancellationSignal = null
            }
        }
    }

    private fun showFingerprintAlert(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun startDeviceAuthentication(activity: Activity?) {
        (activity?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.let {
            activity.startActivityForResult(
                it.createConfirmDeviceCredentialIntent("", ""),
                100
            )
        }
    }
}
