/*
 * Checks and requests runtime permissions drawn from a fixed enum, and shows a one-button message
 * dialog. Requests go through the fragment under REQUEST_CODE, so the fragment's result callback
 * should match that code and pass grantResults to isGranted.
 */
package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.view.dialog.YLMessageDialog

object YLPermissionHelper {
    const val REQUEST_CODE = 10

    enum class Permission(val value: String) {
        CAMERA(Manifest.permission.CAMERA)
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    @JvmStatic
    fun hasPermissions(activity: Activity, permissions: List<Permission>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it.value) == PackageManager.PERMISSION_GRANTED }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun requestPermissions(fragment: Fragment, permissions: List<Permission>, force: Boolean) {
        fragment.requestPermissions(permissions.map { it.value }.toTypedArray(), REQUEST_CODE)
    }

    /**
     * An empty array counts as not granted, unlike hasPermissions, where an empty list passes.
     */
    @JvmStatic
    fun isGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun showMessageDialog(activity: Activity, fragmentManager: FragmentManager, title: String?, message: String, onClose: () -> Unit) {
        // onClose runs only when OK is pressed, not when the dialog is closed any other way.
        YLMessageDialog.newInstance(message, activity.getString(android.R.string.ok))
            .apply { setPositiveClickListener(onClose) }
            .show(fragmentManager, "PermissionMessageDialog")
    }
}
