/*
 * Gives the wide map shop search screen the user's location. When no last location is cached, it
 * falls back to a one-shot active update. A request stores the callback and passes the
 * PermissionsDispatcher check into requestLocation, which first tries the fused client's last
 * location. If that is null, requestLocation checks the location settings. It then either
 * subscribes for one high-accuracy update or asks the user to fix the settings, and the flow
 * resumes in onActivityResult. The pending callback is shared with ShopSearchLocationCallback, and
 * each final outcome reports to it and then clears it.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapActivity
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import java.lang.ref.WeakReference

@RuntimePermissions
class BasicShopSearchWideMapActivity : NautilusShopSearchWideMapActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BasicShopSearchWideMapActivity::class.java)
        }

        /**
         * Request code for the settings resolution dialog started in requestLocation, checked
         * again in onActivityResult.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }
    /**
     * Read and cleared both here and by ShopSearchLocationCallback. At most one pending request is
     * held, and a new request replaces the old one.
     */
    internal var locationCallback: NautilusLocationProvider.Callback? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated PermissionsDispatcher handler so that the annotated
        // callbacks below can fire.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings states are read from the resolution result extras. With no data, location
        // counts as unavailable.
        val states = if (data != null) LocationSettingsStates.fromIntent(data) else null
        val isLocationAvailable = states?.let { it.isLocationPresent || it.isLocationUsable } ?: false
        // Only an OK result from the settings resolution, with location present or usable,
        // restarts the whole flow from the permission check. Any other result reports failure and
        // clears the callback, including one from an unrelated request code.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == RESULT_OK && isLocationAvailable) {
            requestLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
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
            if (it != null) {
                locationCallback?.onSuccessUpdateLocation(it)
                locationCallback = null
            }
            else {
                Plank.de("FusedLocationProviderClient.lastLocation is not null, but result is null")
                // The same request serves the settings check and the update subscription: a 60000
                // ms interval, a 5000 ms fastest interval, and high accuracy. Only the first
                // useful result is used, because the callback unregisters itself after it.
                val locationRequest = LocationRequest.create()
                locationRequest.interval = 60000
                locationRequest.fastestInterval = 5000
                locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .let { builder ->
                        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                    }?.apply {
                        addOnSuccessListener { settings ->
                            Plank.dd("OnSuccess:$settings")
                            // The settings meet the request, so updates are requested on the main
                            // looper. The callback holds the activity only weakly, so a pending
                            // update does not keep a finished activity reachable.
                            client.requestLocationUpdates(locationRequest,
                                ShopSearchLocationCallback(this@BasicShopSearchWideMapActivity, client),
                                Looper.getMainLooper())
                        }
                        addOnFailureListener { e ->
                            Plank.de("OnFailure:$e")
                            // A resolvable failure opens the system dialog for changing the
                            // settings. The callback is kept until onActivityResult receives the
                            // outcome under REQUEST_CHECK_LOCATION_SETTINGS.
                            when (e) {
                                is ResolvableApiException -> {
                                    e.startResolutionForResult(this@BasicShopSearchWideMapActivity,
                                        REQUEST_CHECK_LOCATION_SETTINGS)
                                }
                                else -> {
                                    Plank.de("checkLocationSettings failed")
                                    locationCallback?.onFailureUpdateLocation()
                                    locationCallback = null
                                }
                            }
                        }
                    }
            }
        }?.addOnFailureListener {
            // The last-location task itself failed. The settings fallback is not tried in this
            // case, and failure is reported at once.
            Plank.de("OnFailure:$it")
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // If the permission is in fact already held, the rationale dialog is skipped and the
        // location is fetched directly.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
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
        // Checks the grant once more before reporting failure, so that a permission that is really
        // held still leads to a fetch.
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

    @RequiresApi(Build.VERSION_CODES.S)
    private fun isAccessCoarseLocationGranted(): Boolean {
        // Below API 31 this returns false without checking, so those versions always take the
        // dialog or failure branch.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Unregisters itself after the first non-null result, or once the activity has been collected.
     * So each subscription delivers at most one location.
     */
    private class ShopSearchLocationCallback(activity: BasicShopSearchWideMapActivity,
                                             private val client: FusedLocationProviderClient)
        : LocationCallback() {
        private val reference = WeakReference(activity)
        override fun onLocationResult(result: LocationResult?) {
            // A null result is ignored, and the subscription stays active until a real result
            // comes.
            result ?: return
            val activity = reference.get() ?: run {
                client.removeLocationUpdates(this)
                return
            }

            // Delivery is posted to the activity's lifecycleScope on the main dispatcher. That
            // scope is cancelled when the activity is destroyed, so a delivery still queued at
            // that point is dropped.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // Reports the first location in the batch, and an empty batch counts as a failure.
                // Either way, the shared callback is cleared afterwards.
                if (result.locations.isNotEmpty()) {
                    activity.locationCallback?.onSuccessUpdateLocation(result.locations[0])
                    Plank.dd("OnSuccess::${result.locations[0]}")
                } else {
                    activity.locationCallback?.onFailureUpdateLocation()
                    Plank.de("OnLocationResult - FailureUpdateLocation")
                }
                activity.locationCallback = null
            }
            // Runs at once, before the posted delivery, so no further results arrive after this
            // one.
            client.removeLocationUpdates(this)
        }
    }
}
