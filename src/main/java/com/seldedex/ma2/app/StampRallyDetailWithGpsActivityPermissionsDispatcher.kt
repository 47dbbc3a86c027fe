// Written by hand as PermissionsDispatcher's processor generates it for StampRallyDetailWithGpsActivity (no
// annotation processor runs in this build).
@file:JvmName("StampRallyDetailWithGpsActivityPermissionsDispatcher")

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
 * Request code tying the system prompt's result back to this activity's location flow.
 */
private const val REQUEST_REQUESTSTAMPRALLYDETAILLOCATION: Int = 0

/**
 * Coarse and fine location are asked for together. hasSelfPermissions and verifyPermissions pass
 * only when every one is granted, so holding coarse alone still counts as missing.
 */
private val PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION: Array<String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

/**
 * Runs requestStampRallyDetailLocation when both permissions are held. Otherwise it shows a
 * rationale if one is due for either of them, else it requests both at once.
 */
fun StampRallyDetailWithGpsActivity.requestStampRallyDetailLocationWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
    requestStampRallyDetailLocation()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
      showRationaleForLocation(StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, REQUEST_REQUESTSTAMPRALLYDETAILLOCATION)
    }
  }
}

/**
 * Only this file's request code is acted on; other codes are ignored.
 */
fun StampRallyDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTSTAMPRALLYDETAILLOCATION ->
     {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestStampRallyDetailLocation()
      } else {
        // A refusal with no rationale due for either permission is taken as never ask again;
        // otherwise it is a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
    }
  }
}

private class StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(
  target: StampRallyDetailWithGpsActivity
) : PermissionRequest {
  /**
   * Weak reference, so the rationale's request object does not keep the activity alive and does
   * nothing after it is collected.
   */
  private val weakTarget: WeakReference<StampRallyDetailWithGpsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, REQUEST_REQUESTSTAMPRALLYDETAILLOCATION)
  }

  /**
   * Declining the rationale goes to onLocationDenied.
   */
  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
