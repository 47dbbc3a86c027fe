/*
 * Supplies the stamp rally detail screen with one current device location through
 * NautilusLocationProvider. A request stores the caller's callback and passes the
 * PermissionsDispatcher permission check. It then tries the fused provider's cached location; if
 * none is cached, it checks location settings, may show the system resolution dialog, and finally
 * starts live updates that stop after the first result. Every path calls the stored callback at
 * most once and then clears it, so a non-null field marks a pending request.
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
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * The RuntimePermissions annotation makes PermissionsDispatcher pair the annotated methods below
 * with the WithPermissionCheck helper and the result router this class calls.
 */
@RuntimePermissions
class StampRallyDetailWithGpsActivity : NautilusStampRallyDetailViewActivity(), NautilusLocationProvider {
    /**
     * Callback of the request in progress; each success or failure path nulls it after use, so a
     * late listener has nothing left to call.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * Kept only so onDestroy can cancel live updates still waiting for a first fix; these fields
     * are not cleared when updates end on their own.
     */
    private var locationUpdatesClient: FusedLocationProviderClient? = null
    private var locationUpdatesCallback: LocationCallback? = null

    companion object {
        /**
         * Request code for the settings resolution dialog, checked again in onActivityResult.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }

    /**
     * Replaces any earlier pending callback, so only the latest caller gets an answer.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampRallyDetailLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to the PermissionsDispatcher router, which calls
        // requestStampRallyDetailLocation or one of the denial handlers below.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With no result data, states is null and location counts as unusable.
        val states: LocationSettingsStates? = data?.let { LocationSettingsStates.fromIntent(it) }
        val isGpsUsable = states != null && (states.isLocationPresent || states.isLocationUsable)

        // Only an accepted settings dialog with location now present or usable restarts the whole
        // flow, permission check included; any other result, whatever its request code, fails the
        // pending callback.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isGpsUsable) {
            requestStampRallyDetailLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    override fun onDestroy() {
        // Unregisters live updates that have not yet delivered a fix, so their callback cannot
        // reach this destroyed activity.
        locationUpdatesCallback?.let { locationUpdatesClient?.removeLocationUpdates(it) }
        locationUpdatesCallback = null
        locationUpdatesClient = null
        super.onDestroy()
    }

    /**
     * Runs once both location permissions are granted, or from the handlers below when only coarse
     * location is granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestStampRallyDetailLocation() {
        val locationClient = LocationServices.getFusedLocationProviderClient(this)

        // A cached location answers at once; a null one falls through to the settings check and
        // live updates.
        locationClient.lastLocation?.let { lastLocation ->
            lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    } else {
                        // High-accuracy updates wanted every 60 s but accepted as often as every 5
                        // s; the update callback unsubscribes on its first result, so only that
                        // first fix is used.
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
                                requestStampRallyDetailLocationUpdates(locationClient, locationRequest, this, locationSettingsResponse)
                            }
                            it.addOnFailureListener { exception ->
                                if (exception is ResolvableApiException) {
                                    // The user can fix settings in a system dialog whose answer
                                    // arrives in onActivityResult; any other failure ends the
                                    // request.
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
                    // Failure to read the cached location also ends the request.
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestStampRallyDetailLocationUpdates(
        client: FusedLocationProviderClient,
        locationRequest: LocationRequest,
        activity: StampRallyDetailWithGpsActivity,
        locationSettingsResponse: LocationSettingsResponse
    ) {
        // The callback removes itself on its first result; if that result has no location, the
        // pending callback is cleared without being called.
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                client.removeLocationUpdates(this)
                locationResult.lastLocation?.let { activity.locationCallback?.onSuccessUpdateLocation(it) }
                activity.locationCallback = null
            }
        }
        locationUpdatesClient = client
        locationUpdatesCallback = callback
        client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // On Android 12 and later the user may grant only approximate location, which
        // PermissionsDispatcher treats as denied because fine location is missing; the flow then
        // continues with coarse location instead of asking again.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
            return
        }

        // Proceed continues the permission request and cancel leads to onLocationDenied; the
        // dialog cannot be dismissed any other way.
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
        // Same coarse-only fallback as the rationale; otherwise the request fails.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
        // After "never ask again" no system prompt appears, so unless coarse location is granted
        // the request fails.
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // Before Android 12 this is always false, so any denial there fails the request.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
