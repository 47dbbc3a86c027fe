/*
 * Gets the user's current location for the stamp-card detail screen and reports success or failure
 * to the callback stored by requestUpdateUserLocation. Each request first goes through the
 * coarse-location permission check that PermissionsDispatcher generates. It then tries the last
 * known fused location, and if that is null it checks the location settings and starts continuous
 * high-accuracy updates. If the user can fix the settings, the system resolution screen opens, and
 * onActivityResult restarts the permission-checked request once location is usable. Each terminal
 * path here notifies locationCallback and then clears it, and onDestroy removes any registered
 * updates callback.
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
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.tools.logging.Plank
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class StampCardDetailWithGpsActivity : NautilusStampCardDetailViewActivity(), NautilusLocationProvider {

    /**
     * Caller of the request in progress. Every failure path, and the immediate success path,
     * invokes it and then sets it to null, so a later result does not notify the same caller
     * again.
     */
    internal var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * The client and callback are set only when continuous updates are registered, so that
     * onDestroy can remove that registration. Both stay null when the last known location was
     * available.
     */
    private var locationUpdatesClient: FusedLocationProviderClient? = null
    private var locationUpdatesCallback: LocationCallback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // The callback is stored before the check starts because the permission flow can finish
        // later, after a system dialog, and every result path reads locationCallback.
        locationCallback = callback
        requestStampDetailLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant result to the generated dispatcher, which calls
        // requestStampDetailLocation or the denied or never-ask handler. Without this call the
        // flow would stop after the system permission dialog.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings states are read from the resolution result intent. A null intent gives null
        // states, which count as location not enabled.
        val states: LocationSettingsStates? = data?.let { LocationSettingsStates.fromIntent(it) }
        val enableLocation = when {
            states == null -> false
            states.isLocationPresent || states.isLocationUsable -> true
            else -> false
        }
        when {
            // Only a result for this class's settings request code that comes back with RESULT_OK
            // and reports location present or usable restarts the request through the permission
            // check. Every other result, whatever its request code, is reported as a failure.
            requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && enableLocation -> requestStampDetailLocationWithPermissionCheck()
            else -> {
                // 位置情報取得に失敗
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
    }

    override fun onDestroy() {
        // Updates are removed before super.onDestroy so the main-looper callback stops firing for
        // this activity. Clearing the fields drops the references to the client and callback.
        locationUpdatesCallback?.let { locationUpdatesClient?.removeLocationUpdates(it) }
        locationUpdatesCallback = null
        locationUpdatesClient = null
        super.onDestroy()
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestStampDetailLocation() {
        val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // The last known location is a cheap first attempt. The task can succeed and still deliver
        // a null location.
        fusedLocationClient.lastLocation?.apply {
            addOnSuccessListener { location: Location? ->
                when {
                    location != null -> { // 同期として位置情報を取得成功
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    }
                    else -> { // 非同期として位置情報を取得
                        Plank.de("FusedLocationProviderClient.lastLocation is not null, but result is null")
                        // The request asks for high accuracy with a 60000 ms interval, while
                        // accepting updates as often as every 5000 ms. The same request goes to
                        // the settings check and to requestLocationUpdates, so the check covers
                        // what is actually requested.
                        val locationRequest: LocationRequest = LocationRequest.create().apply {
                            interval = 60000L
                            fastestInterval = 5000L
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }
                        val builder = LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest)
                        val client = LocationServices.getSettingsClient(this@StampCardDetailWithGpsActivity)
                        // The settings check succeeds only if the device settings already satisfy
                        // the request. Otherwise the failure listener below decides whether the
                        // user can fix them.
                        val task: Task<LocationSettingsResponse>? = client.checkLocationSettings(builder.build())
                        task?.apply {
                            this.addOnSuccessListener {
                                Plank.dd("OnSuccess:$it")
                                val updatesCallback = StampCardDetailLocationCallback(this@StampCardDetailWithGpsActivity, fusedLocationClient)
                                // The client and callback are stored before registering so that
                                // onDestroy can remove exactly this registration.
                                locationUpdatesClient = fusedLocationClient
                                locationUpdatesCallback = updatesCallback
                                // Updates are delivered on the main looper, so the callback runs
                                // on the UI thread together with the rest of this activity.
                                fusedLocationClient.requestLocationUpdates(locationRequest, updatesCallback,
                                    Looper.getMainLooper())
                            }
                            this.addOnFailureListener { e: Exception ->
                                Plank.de("OnFailure:$e")
                                // A ResolvableApiException means the user can change the settings.
                                // The resolution screen is started with
                                // REQUEST_CHECK_LOCATION_SETTINGS, and its outcome arrives in
                                // onActivityResult.
                                when (e) {
                                    is ResolvableApiException -> e.startResolutionForResult(this@StampCardDetailWithGpsActivity, REQUEST_CHECK_LOCATION_SETTINGS)
                                    else -> {
                                        Plank.de("checkLocationSettings failed")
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
            // A failed last-location task is reported as a failure at once, without falling back
            // to the settings check or to updates.
            addOnFailureListener { e: Exception ->
                Plank.de("OnFailure:$e")
                // 位置情報取得に失敗
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // On API 31 or newer with coarse location already granted, the rationale dialog is skipped
        // and location is requested directly.
        if (isAccessCoarseLocationGranted) {
            requestStampDetailLocation()
        } else {
            // The dialog cannot be dismissed without a choice: the positive button repeats the
            // system permission request, and the negative button cancels it.
            AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create()
                .show()
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        // Even after a denial, a coarse grant on API 31 or newer still leads to a location
        // request. Otherwise the caller is told that the request failed.
        if (isAccessCoarseLocationGranted) {
            requestStampDetailLocation()
        } else {
            // 位置情報取得に失敗
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        // Makes the same decision as onLocationDenied. Once the system dialog no longer appears,
        // the caller can only be told of failure unless coarse location is already granted.
        if (isAccessCoarseLocationGranted) {
            requestStampDetailLocation()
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
         * Request code shared by startResolutionForResult and the check in onActivityResult. The
         * two must match for a settings resolution to restart the request.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }

}
