/*
 * Starts and stops the local platform server for the screen tests, runs the main looper until a
 * condition holds, and supplies a fixed device location. startPlatform points the app at the
 * server through a system property and initializes NautilusApp, and stopPlatform undoes both and
 * clears the location. ShadowLocationServices replaces the fused location client, so any screen
 * that asks for the last location gets whatever a test last put in its shared location field.
 */
package com.seldedex.ma2.stubs.screens

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The screens' tests: the platform stand-in, the app's platform set-up and a device location. */
object ScreensTestSupport {

    fun startPlatform(): PlatformScreensServer {
        val server = PlatformScreensServer().start()
        // The property is set before NautilusApp.initialize runs, so the address is already in
        // place while the app sets itself up.
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, server.url)
        NautilusApp.initialize(RuntimeEnvironment.getApplication(), NautilusAppConfig.Builder().build(), null)
        return server
    }

    fun stopPlatform(server: PlatformScreensServer) {
        server.stop()
        System.clearProperty(DevelopmentEnvironment.BASE_URL_PROPERTY)
        // The location is a static field shared by all tests, so it is reset here and no cached
        // fix carries over to the next test.
        ShadowLocationServices.location = null
    }

    /** Runs the main looper until [condition] holds (the platform calls answer from other threads). */
    fun idleUntil(condition: () -> Boolean) {
        // The wait gives up after 10 seconds of wall-clock time.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each pass first runs everything queued on the main looper, so a condition that
            // already holds still gets one idle pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in time")
            // The short sleep lets the server threads make progress between passes.
            Thread.sleep(10)
        }
    }

    /**
     * The Location is marked with the provider name "fused".
     */
    fun location(latitude: Double, longitude: Double) = Location("fused").apply {
        this.latitude = latitude
        this.longitude = longitude
    }
}

/** The device's fused location: the last fix is [location] (null: none cached). */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        /**
         * Shared by every client that the shadow hands out. Null means no last fix is available.
         */
        var location: Location? = null

        /**
         * Robolectric shadows a static method with a static one, so the companion method is marked
         * JvmStatic. Only the Activity overload is replaced.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            DeviceLocationClient(activity.applicationContext)
    }

    class DeviceLocationClient(context: Context) : FusedLocationProviderClient(context) {
        /**
         * Returns an already completed task whose result is the current field value, which is null
         * when no location is set.
         */
        override fun getLastLocation(): Task<Location> = Tasks.forResult(location)
    }
}
