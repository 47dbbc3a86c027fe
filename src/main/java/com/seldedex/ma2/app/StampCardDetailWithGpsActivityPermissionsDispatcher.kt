// Written by hand as PermissionsDispatcher's processor generates it for StampCardDetailWithGpsActivity (no
// annotation processor runs in this build).
@file:JvmName("StampCardDetailWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import kotlin.Array
import kotlin.Int
import kotlin.IntArray
import kotlin.String
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request code shared by the first request and the proceed path of the rationale, and matched
 * again when the platform returns the grant results.
 */
private const val REQUEST_REQUESTSTAMPDETAILLOCATION: Int = 0

private val PERMISSION_REQUESTSTAMPDETAILLOCATION: Array<String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION")

/**
 * With coarse location granted, requestStampDetailLocation runs immediately. Without it, a due
 * rationale is shown with a request object wrapping this activity; otherwise the system permission
 * prompt opens.
 */
fun StampCardDetailWithGpsActivity.requestStampDetailLocationWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
    requestStampDetailLocation()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
      showRationaleForLocation(StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPDETAILLOCATION, REQUEST_REQUESTSTAMPDETAILLOCATION)
    }
  }
}

/**
 * Handles only this file's request code; any other code passes through the when without effect.
 */
fun StampCardDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTSTAMPDETAILLOCATION ->
     {
      // An empty results array, as the platform sends for an interrupted request, also fails this
      // check and falls through to the denial branches.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestStampDetailLocation()
      } else {
        // No rationale due after a denial means the user chose never to be asked, so
        // onLocationNeverAskAgain runs; otherwise onLocationDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
    }
  }
}

private class StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(
  target: StampCardDetailWithGpsActivity
) : PermissionRequest {
  /**
   * Weak reference: the rationale may outlive the activity, and proceed or cancel then return
   * quietly instead of touching a destroyed screen.
   */
  private val weakTarget: WeakReference<StampCardDetailWithGpsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPDETAILLOCATION, REQUEST_REQUESTSTAMPDETAILLOCATION)
  }

  /**
   * Declining the rationale is reported the same way as a denial in the system prompt.
   */
  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
