/*
 * Gives the stamp rally list screen a single current location through NautilusLocationProvider,
 * using the same flow as the detail screen. requestUpdateUserLocation saves the callback and
 * enters the PermissionsDispatcher check; once allowed, the fused client's cached location is used
 * if present. Otherwise location settings are checked, a resolvable problem opens the system
 * settings dialog whose result re-enters the flow, and live updates deliver one fix. The stored
 * callback is called once per request and then set to null, and onDestroy cancels any live updates
 * still registered.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher uses this annotation to route permission outcomes to the annotated methods
 * below.
 */
@RuntimePermissions
class StampRallyListWithGpsActivity : NautilusStampRallyListViewActivity(), NautilusLocationProvider {
    /**
     * Set per request and nulled after the first success or failure, so the callback fires at most
     * once.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * Remembered so onDestroy can remove updates that never produced a result.
     */
    private var locationUpdatesClient: FusedLocationProviderClient? = null
    private var locationUpdatesCallback: LocationCallback? = null

    companion object {
        /**
         * Identifies the settings resolution result in onActivityResult.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }

    /**
     * A new call overwrites an unanswered callback, which is then never called.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampRallyListLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes grant results to requestStampRallyListLocation or to the rationale and denial
        // handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Missing intent data gives null states, which counts as not usable.
        val states: LocationSettingsStates? = data?.let { LocationSettingsStates.fromIntent(it) }
        val isGpsUsable = states != null && (states.isLocationPresent || states.isLocationUsable)

        // Restarting goes through the permission check again; a cancelled dialog, a non-OK result
        // or any other request code reports failure.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isGpsUsable) {
            requestStampRallyListLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    override fun onDestroy() {
        // Stops pending live updates before the activity goes away.
        locationUpdatesCallback?.let { locationUpdatesClient?.removeLocationUpdates(it) }
        locationUpdatesCallback = null
        locationUpdatesClient = null
        super.onDestroy()
    }

    /**
     * Entry point after permission is granted; also called directly when only coarse location is
     * allowed.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestStampRallyListLocation() {
        val locationClient = LocationServices.getFusedLocationProviderClient(this)

        // Cached location first; on a null cache, build a request and check device settings.
        locationClient.lastLocation?.let { lastLocation ->
            lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    } else {
                        // Interval 60 s and fastest interval 5 s, high accuracy; the updates end
                        // after one result anyway.
                        val locationRequest = LocationRequest.create().apply {
                            interval = 60000L
                            fastestInterval = 5000L
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }

                        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

                        val client: SettingsClient = LocationServices.getSettingsClient(this)
                        val task: Task<LocationSettingsResponse>? = client.checkLocationSettings(builder.build())
                        task?.let {
                            it.addOnSuccessListener { locationSettingsResponse ->
                                requestStampRallyListLocationUpdates(locationClient, locationRequest, this, locationSettingsResponse)
                            }
                            it.addOnFailureListener { exception ->
                                if (exception is ResolvableApiException) {
                                    // Opens the system dialog to change settings; non-resolvable
                                    // errors fail the request.
                                    exception.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
                                } else {
                                    locationCallback?.onFailureUpdateLocation()
                                    locationCallback = null
                                }
                            }
                        }
                    }
                }
                .addOnFailureListener {
                    // An error reading the cached location fails the request.
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestStampRallyListLocationUpdates(
        client: FusedLocationProviderClient,
        locationRequest: LocationRequest,
        activity: StampRallyListWithGpsActivity,
        locationSettingsResponse: LocationSettingsResponse
    ) {
        // Removes itself when the first result arrives; a result with no location clears the
        // callback without calling it.
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                client.removeLocationUpdates(this)
                locationResult.lastLocation?.let { activity.locationCallback?.onSuccessUpdateLocation(it) }
                activity.locationCallback = null
            }
        }
        // Stored before registering so onDestroy can cancel these updates.
        locationUpdatesClient = client
        locationUpdatesCallback = callback
        client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // With approximate-only permission on Android 12 and later, the location is fetched
        // without showing the rationale dialog.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyListLocation()
            return
        }

        // Non-cancelable dialog: the positive button continues the request and the negative one
        // cancels it, reaching onLocationDenied.
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ -> request.proceed() }
            .setNegativeButton("拒否") { _, _ -> request.cancel() }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create()
            .show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        // Coarse-only grants still proceed; otherwise the caller is told the update failed.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyListLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
        // No further prompt is possible here, so only a coarse grant avoids failure.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyListLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // Returns false on releases before Android 12, where coarse-only grants are not checked
        // for.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
