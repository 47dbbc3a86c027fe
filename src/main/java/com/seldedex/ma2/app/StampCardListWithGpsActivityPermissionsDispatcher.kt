// Written by hand as PermissionsDispatcher's processor generates it for StampCardListWithGpsActivity (no
// annotation processor runs in this build).
@file:JvmName("StampCardListWithGpsActivityPermissionsDispatcher")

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
 * The same code goes out with every request from this file and is the only one
 * onRequestPermissionsResult reacts to.
 */
private const val REQUEST_REQUESTSTAMPLISTLOCATION: Int = 0

private val PERMISSION_REQUESTSTAMPLISTLOCATION: Array<String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION")

/**
 * If coarse location is held, requestStampListLocation runs now. Otherwise the activity shows its
 * rationale when the platform asks for one, or the system prompt appears directly.
 */
fun StampCardListWithGpsActivity.requestStampListLocationWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
    requestStampListLocation()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
      showRationaleForLocation(StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPLISTLOCATION, REQUEST_REQUESTSTAMPLISTLOCATION)
    }
  }
}

fun StampCardListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTSTAMPLISTLOCATION ->
     {
      // Success requires every entry in grantResults to be granted.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestStampListLocation()
      } else {
        // A denial with no rationale left to show is the never-ask-again case; a denial that can
        // still be explained is treated as a plain refusal.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
    }
  }
}

private class StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(
  target: StampCardListWithGpsActivity
) : PermissionRequest {
  /**
   * Keeps only a weak link to the activity, so a rationale dialog holding this object cannot keep
   * it in memory, and late calls are dropped.
   */
  private val weakTarget: WeakReference<StampCardListWithGpsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPLISTLOCATION, REQUEST_REQUESTSTAMPLISTLOCATION)
  }

  /**
   * Cancelling the rationale reports a plain denial rather than never ask again.
   */
  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
