/*
 * Gives the shop search screen the user's last known coarse location, behind
 * PermissionsDispatcher. requestUpdateUserLocation stores the callback and goes through the
 * generated permission check. Once the permission is held, requestLocation asks the fused location
 * client for its cached last location and reports success or failure. The denial paths and each
 * outcome of requestLocation report to the stored callback and then clear it, so a later request
 * starts fresh.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.android.gms.location.LocationServices
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.AbstractNautilusShopSearchViewActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class BasicShopSearchViewActivity : AbstractNautilusShopSearchViewActivity(),
    NautilusLocationProvider {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, BasicShopSearchViewActivity::class.java)
        }
    }

    /**
     * Only one pending request is kept. A second call before the first finishes replaces it, so
     * the first caller is not notified.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        // Generated from the @NeedsPermission method. It runs requestLocation at once when the
        // permission is held, and otherwise shows the rationale or the system prompt.
        requestLocationWithPermissionCheck()
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        // DO NOT FIX MissingPermission HERE.
        // We always request permission for ACCESS_COARSE_LOCATION before calling this.
        val client = LocationServices.getFusedLocationProviderClient(this)
        val result = client.lastLocation
        result?.addOnSuccessListener {
            // A successful task with a null Location means no fix is cached. This case is reported
            // as a failure and is not retried.
            if (it != null) {
                locationCallback?.onSuccessUpdateLocation(it)
            } else {
                locationCallback?.onFailureUpdateLocation()
            }
            locationCallback = null
        }?.addOnFailureListener {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        } ?: run {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // Checks the permission again first. If it is in fact held, the location is fetched
        // without showing the dialog.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        // Not cancelable, so the user must pick a button. "Allow" resumes the system prompt
        // through request.proceed(). "Deny" cancels it, which leads to onLocationDenied.
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ -> request.proceed() }
            .setNegativeButton("拒否") { _, _ -> request.cancel() }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create()
            .show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the handler that PermissionsDispatcher generates. Without this
        // call, the annotated denial and never-ask-again methods would never run.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun isAccessCoarseLocationGranted(): Boolean {
        // Returns false below API 31 whatever the real grant is, so on those versions the dialog
        // and failure branches run.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
