// Written by hand as PermissionsDispatcher's processor generates it for BasicStampRallySpotListViewActivity (no
// annotation processor runs in this build).
@file:JvmName("BasicStampRallySpotListViewActivityPermissionsDispatcher")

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
 * Code paired with the request below and checked when the result comes back; the when block skips
 * every other code.
 */
private const val REQUEST_REQUESTLOCATION: Int = 0

private val PERMISSION_REQUESTLOCATION: Array<String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION")

/**
 * Granted coarse location goes straight to requestLocation. When a rationale is due, the activity
 * gets a request object to proceed or cancel from its dialog; otherwise the system prompt opens
 * now.
 */
fun BasicStampRallySpotListViewActivity.requestLocationWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTLOCATION)) {
    requestLocation()
  } else {
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
      showRationaleForLocation(BasicStampRallySpotListViewActivityRequestLocationPermissionRequest(this))
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
  }
}

fun BasicStampRallySpotListViewActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTLOCATION ->
     {
      // Any result that is not granted falls through to the two denial branches.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestLocation()
      } else {
        // A denial with no rationale due is treated as permanent and reported through
        // onLocationNeverAskAgain; a denial that can still be explained goes to onLocationDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
    }
  }
}

private class BasicStampRallySpotListViewActivityRequestLocationPermissionRequest(
  target: BasicStampRallySpotListViewActivity
) : PermissionRequest {
  /**
   * Weak reference, so a rationale outliving the activity neither leaks it nor calls into it after
   * collection.
   */
  private val weakTarget: WeakReference<BasicStampRallySpotListViewActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
  }

  /**
   * Cancelling from the rationale counts as an ordinary denial, not as never ask again.
   */
  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
