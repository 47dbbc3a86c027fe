/*
 * Delivers the first location in a fused-provider result to the activity's pending
 * locationCallback, then clears that field and stops updates on the client. Results without a
 * location return early, leaving updates running.
 */
package com.seldedex.ma2.app

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * One-shot listener for [StampCardListWithGpsActivity]: the first result with a location answers
 * the pending caller and stops the updates; empty results keep them running.
 */
class StampCardListLocationCallback(
    private val activity: StampCardListWithGpsActivity,
    private val client: FusedLocationProviderClient
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult?) {
        val location = result?.lastLocation ?: return
        activity.locationCallback?.onSuccessUpdateLocation(location)
        activity.locationCallback = null
        // Unregistering this same callback instance is what ends the updates that it was
        // registered for.
        client.removeLocationUpdates(this)
    }
}
