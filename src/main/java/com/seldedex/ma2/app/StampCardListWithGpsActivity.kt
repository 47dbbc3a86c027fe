/*
 * Gets the user's current location for the stamp-card list screen and delivers it, or a failure,
 * to the callback stored by requestUpdateUserLocation. A request passes the PermissionsDispatcher
 * coarse-location check and then uses the last known fused location when one exists. When that
 * location is null, it checks the location settings and registers high-accuracy updates through
 * StampCardListLocationCallback. If the user can resolve the settings, the system screen opens,
 * and onActivityResult re-runs the checked request once location is usable. Each terminal path
 * here clears locationCallback after notifying it, and onDestroy removes any registered updates
 * callback.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.tasks.Task
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class StampCardListWithGpsActivity : NautilusStampCardListViewActivity(), NautilusLocationProvider {

    /**
     * Caller awaiting the current result. Failure paths and the immediate success path call it and
     * then set it to null, so the same caller is not notified twice by these paths.
     */
    internal var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * The client and callback are non-null only while continuous updates are registered; they are
     * what onDestroy needs to unregister.
     */
    private var locationUpdatesClient: FusedLocationProviderClient? = null
    private var locationUpdatesCallback: LocationCallback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // The callback is saved first because the permission check may finish only after a system
        // dialog, and every result path reads this field.
        locationCallback = callback
        requestStampListLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to the generated dispatcher, which routes it to
        // requestStampListLocation or to the denied or never-ask handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent gives null states, which are treated as location not enabled.
        val states: LocationSettingsStates? = data?.let { LocationSettingsStates.fromIntent(it) }
        val enableLocation = when {
            states == null -> false
            states.isLocationPresent || states.isLocationUsable -> true
            else -> false
        }
        when {
            // The request restarts only when the result carries this class's settings request
            // code, comes back with RESULT_OK and reports location present or usable. Any other
            // result is reported as a failure.
            requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && enableLocation -> requestStampListLocationWithPermissionCheck()
            else -> {
                // 位置情報取得に失敗
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops main-looper updates from reaching this
        // activity after it is destroyed.
        locationUpdatesCallback?.let { locationUpdatesClient?.removeLocationUpdates(it) }
        locationUpdatesCallback = null
        locationUpdatesClient = null
        super.onDestroy()
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestStampListLocation() {
        val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // The last known location is tried first. It may be null even though the task itself
        // succeeds.
        fusedLocationClient.lastLocation?.apply {
            addOnSuccessListener { location: Location? ->
                when {
                    location != null -> { // 同期として位置情報を取得成功
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    }
                    else -> { // 非同期として位置情報を取得
                        // High accuracy with a 60000 ms interval and a 5000 ms fastest interval.
                        // The same request is checked against the settings and then used for
                        // updates.
                        val locationRequest: LocationRequest = LocationRequest.create().apply {
                            interval = 60000L
                            fastestInterval = 5000L
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }
                        val builder = LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest)
                        val client = LocationServices.getSettingsClient(this@StampCardListWithGpsActivity)
                        // The settings check succeeds only if the current device settings already
                        // allow the request.
                        val task: Task<LocationSettingsResponse>? = client.checkLocationSettings(builder.build())
                        task?.apply {
                            this.addOnSuccessListener {
                                val updatesCallback = StampCardListLocationCallback(this@StampCardListWithGpsActivity, fusedLocationClient)
                                // The client and callback are saved before registering so that
                                // onDestroy can remove this registration.
                                locationUpdatesClient = fusedLocationClient
                                locationUpdatesCallback = updatesCallback
                                // Updates arrive on the main looper, so the callback runs on the
                                // UI thread.
                                fusedLocationClient.requestLocationUpdates(locationRequest, updatesCallback,
                                    Looper.getMainLooper())
                            }
                            this.addOnFailureListener { e: Exception ->
                                when (e) {
                                    is ResolvableApiException -> e.startResolutionForResult(this@StampCardListWithGpsActivity, REQUEST_CHECK_LOCATION_SETTINGS)
                                    else -> {
                                        // 位置情報取得に失敗
                                        locationCallback?.onFailureUpdateLocation()
                                        locationCallback = null
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // If reading the last location fails, the caller is told of failure without trying the
            // settings check or updates.
            addOnFailureListener {
                // 位置情報取得に失敗
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // On API 31 or newer with coarse location already granted, the dialog is skipped and
        // location is requested directly.
        if (isAccessCoarseLocationGranted) {
            requestStampListLocation()
        } else {
            // The non-cancelable dialog forces a choice: the positive button proceeds to the
            // system request, and the negative button cancels it.
            AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }.setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create()
                .show()
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        // A denial still leads to a location request if coarse location is granted on API 31 or
        // newer. Otherwise the caller gets a failure.
        if (isAccessCoarseLocationGranted) {
            requestStampListLocation()
        } else {
            // 位置情報取得に失敗
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        // Uses the same rule as onLocationDenied. Without an existing grant, only a failure can be
        // reported, because the system dialog is no longer shown.
        if (isAccessCoarseLocationGranted) {
            requestStampListLocation()
        } else {
            // 位置情報取得に失敗
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * SDK31以上で新ACCESS_COARSE_LOCATION許諾が付与されたかを確認
     */
    private val isAccessCoarseLocationGranted: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * Must be the same code for startResolutionForResult and onActivityResult. Otherwise a
         * settings resolution would be reported as a failure instead of restarting the request.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }

}
