/*
 * Drives the stamp rally list, spot list and detail screens under Robolectric against a local
 * PlatformScreensServer that holds one rally with id 7 and two spots, and checks the distances,
 * the order and the check-in those screens show. Each test starts the server and adds the rally in
 * setUp, maps the router's screen types to the app's activities, and sets the device's last
 * location through ShadowLocationServices. tearDown stops the server and clears that location. The
 * screens load on other threads, so every assertion on loaded content first waits in idleUntil,
 * which keeps running the main looper.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.BasicCodeReaderActivity
import com.seldedex.ma2.app.BasicStampRallySpotListViewActivity
import com.seldedex.ma2.app.StampRallyDetailWithGpsActivity
import com.seldedex.ma2.app.StampRallyListWithGpsActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderCamera
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import com.seldedex.ma2.stubs.screens.ShadowLocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric applies shadows only to instrumented classes, so the location services package is
 * listed here for ShadowLocationServices to replace the fused location client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class StampRallyScreensTest {

    /**
     * A new server is started for every test in setUp, and the same one is stopped in tearDown.
     */
    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        // Both spots share one longitude and lie 0.0090 degrees of latitude apart, so their
        // distances from the user depend on latitude alone.
        server.addStampRally(
            PlatformScreensServer.StampRally(
                7, "駅前ラリー", listOf(
                    PlatformScreensServer.Spot(1, "北口", 35.6810, 139.7670, "SPOT-1", 100.0),
                    PlatformScreensServer.Spot(2, "南口", 35.6900, 139.7670, "SPOT-2", 100.0)
                )
            )
        )
        // The list and detail screens start whatever activity is registered for a screen type, and
        // the tests assert each started component against these classes.
        NautilusStampRallyUI.getRouter().apply {
            register(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, StampRallyDetailWithGpsActivity::class.java)
            register(NautilusStampRallyScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
            register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)
        }
        // This point is 0.0001 degrees of latitude north of spot 1. At about 111 km per degree
        // that is roughly 11 m, the distance the list and the detail screen show.
        ShadowLocationServices.location = ScreensTestSupport.location(35.6811, 139.7670)
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

    /**
     * Grants both location permissions on the application, so the screens find them already held
     * when they start.
     */
    private fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun rows(recycler: RecyclerView): List<String> {
        // A RecyclerView creates its child rows only during layout. Measuring with 0, an
        // unspecified spec, and then laying out at 1000 by 2000 makes the visible rows exist, so
        // childCount and getChildAt can see them.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return (0 until recycler.childCount).map { index ->
            recycler.getChildAt(index).let {
                // A row reads as the title, a bar, then the information text. For the rally this
                // is its name, visited over total spots, and the distance.
                it.findViewById<TextView>(R.id.text_view_title).text.toString() + " | " +
                    it.findViewById<TextView>(R.id.text_view_information).text
            }
        }
    }

    @Test
    fun listShowsRalliesWithTheDistanceFromTheUser() {
        grantLocation()
        val activity = Robolectric.buildActivity(StampRallyListWithGpsActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // The rally arrives from the server on another thread, so the adapter stays empty until
        // the looper has delivered it.
        idleUntil { recycler.adapter!!.itemCount == 1 }
        // The row shows 0 of the 2 spots visited and 11 m to the nearest spot from the location
        // set in setUp.
        assertEquals(listOf("駅前ラリー | 0 / 2 スポット / 11m"), rows(recycler))

        // Tapping the row starts the registered detail activity, and nextStartedActivity takes
        // that intent off the shadow's queue.
        recycler.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StampRallyDetailWithGpsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun spotListIsOrderedByDistanceFromTheUser() {
        grantLocation()
        // This point is 0.0005 degrees south of spot 2 (about 56 m) and 0.0085 degrees north of
        // spot 1 (about 945 m), so the nearer spot 2 must be listed first.
        ShadowLocationServices.location = ScreensTestSupport.location(35.6895, 139.7670)
        val intent = Intent(RuntimeEnvironment.getApplication(), BasicStampRallySpotListViewActivity::class.java)
            .putExtra("nautilus_stamp_rally_id", 7)
        val activity = Robolectric.buildActivity(BasicStampRallySpotListViewActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_spot_list)
        idleUntil { recycler.adapter!!.itemCount == 2 }
        assertEquals(listOf("南口 | 未訪問 / 56m", "北口 | 未訪問 / 945m"), rows(recycler))
    }

    @Test
    fun detailChecksInWithTheScannedCodeAtTheUsersLocation() {
        grantLocation()
        val intent = Intent(RuntimeEnvironment.getApplication(), StampRallyDetailWithGpsActivity::class.java)
            .putExtra("nautilus_stamp_rally_id", 7)
        val detail = Robolectric.buildActivity(StampRallyDetailWithGpsActivity::class.java, intent).setup().get()
        val stampNumber = detail.findViewById<TextView>(R.id.text_view_stamp_number)
        // Waits for the stamp count text, which is filled once the rally has loaded, before the
        // distance is read.
        idleUntil { stampNumber.text.isNotEmpty() }
        // The nearest spot is spot 1, 11 m from the setUp location.
        assertEquals("最寄りのスポットまで 11m", detail.findViewById<TextView>(R.id.text_view_information).text.toString())

        detail.findViewById<Button>(R.id.button_check_in).performClick()
        // Check-in starts the reader only after asynchronous work. The test therefore peeks, which
        // does not consume the intent, until one is queued, and then takes it.
        idleUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val readerIntent = shadowOf(detail).nextStartedActivity
        assertEquals(BasicCodeReaderActivity::class.java.name, readerIntent.component!!.className)

        // The camera permission is granted before the reader is built from the intent the detail
        // screen sent, so the reader finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val reader = Robolectric.buildActivity(BasicCodeReaderActivity::class.java, readerIntent).setup().get()
        // Hands the code of spot 1 to the reader as if the camera had scanned it.
        NautilusCodeReaderCamera.show("SPOT-1")
        // The check-in reaches the server on another thread, so the test waits for the server to
        // record spot 1 as visited before checking that the reader closed itself.
        idleUntil { server.isVisited(7, 1) }
        assertTrue(reader.isFinishing)
        // The detail screen, still alive behind the reader, refreshes its count to one visited
        // spot of two.
        idleUntil { stampNumber.text.toString() == "1 / 2 スポット" }
        assertEquals("チェックインしました", detail.findViewById<TextView>(R.id.text_view_message).text.toString())
    }

    @Test
    fun aDeniedLocationPermissionStillAnswersAndTheListLoadsWithoutDistances() {
        // No permission is granted in this test. The result callback is called by hand with both
        // permissions denied, as a refused request would answer.
        val activity = Robolectric.buildActivity(StampRallyListWithGpsActivity::class.java).setup().get()
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(0, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { recycler.adapter!!.itemCount == 1 }
        // Without a location, the row ends after the spot count and has no distance part.
        assertEquals(listOf("駅前ラリー | 0 / 2 スポット"), rows(recycler))
    }
}
