// Written by hand as PermissionsDispatcher's processor generates it for StampRallyListWithGpsActivity (no
// annotation processor runs in this build).
@file:JvmName("StampRallyListWithGpsActivityPermissionsDispatcher")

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
 * Request code sent with the system prompt and compared again when its results arrive.
 */
private const val REQUEST_REQUESTSTAMPRALLYLISTLOCATION: Int = 0

/**
 * Both location permissions travel as one request, and both must be granted before the location
 * flow starts.
 */
private val PERMISSION_REQUESTSTAMPRALLYLISTLOCATION: Array<String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

/**
 * Proceeds to requestStampRallyListLocation only when coarse and fine are both held. Otherwise it
 * shows the rationale if either needs one, or opens the system prompt for both.
 */
fun StampRallyListWithGpsActivity.requestStampRallyListLocationWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
    requestStampRallyListLocation()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
      showRationaleForLocation(StampRallyListWithGpsActivityRequestStampRallyListLocationPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYLISTLOCATION, REQUEST_REQUESTSTAMPRALLYLISTLOCATION)
    }
  }
}

fun StampRallyListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTSTAMPRALLYLISTLOCATION ->
     {
      // One denied entry, or an empty result array, fails the whole check.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestStampRallyListLocation()
      } else {
        // No rationale due for either permission after a refusal means the user stopped further
        // prompts, so onLocationNeverAskAgain runs; otherwise onLocationDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
    }
  }
}

private class StampRallyListWithGpsActivityRequestStampRallyListLocationPermissionRequest(
  target: StampRallyListWithGpsActivity
) : PermissionRequest {
  /**
   * A weak reference lets the activity be collected while a rationale is pending; proceed and
   * cancel then return without effect.
   */
  private val weakTarget: WeakReference<StampRallyListWithGpsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPRALLYLISTLOCATION, REQUEST_REQUESTSTAMPRALLYLISTLOCATION)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
