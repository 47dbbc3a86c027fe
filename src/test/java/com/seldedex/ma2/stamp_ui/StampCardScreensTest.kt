/*
 * Opens a stamp card from the list screen, checks in by scanning a code on the reader screen, and
 * verifies the stamps, the error dialogs and the prize against a local PlatformScreensServer.
 * setUp adds card 3, registers the reader and detail activities with the router, selects
 * code-plus-GPS check-in, and sets a location and permissions. openCard must run before checkIn,
 * because it stores the detail's ActivityController, which checkIn then moves through pause, stop
 * and restart around the reader. awaitRequest waits until the detail view model's request has
 * succeeded or failed, so each assertion sees the result of the last check-in.
 */
package com.seldedex.ma2.stamp_ui

import android.Manifest
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.seldedex.ma2.app.BasicCodeReaderActivity
import com.seldedex.ma2.app.StampCardDetailWithGpsActivity
import com.seldedex.ma2.app.StampCardListWithGpsActivity
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.code_reader.NautilusCodeReaderCamera
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import com.seldedex.ma2.stamp_ui.view.StampCardGridView
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardDetailViewModel
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import com.seldedex.ma2.stubs.screens.ShadowLocationServices
import com.seldedex.ma2.tools.livedata.ResultStatus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class StampCardScreensTest {

    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        // Card 3 has 2 cells, which is the grid's childCount below, and accepts code CARD-3. The
        // check-in interval is 3600 seconds, so a second scan within one test is rejected.
        server.addStampCard(PlatformScreensServer.StampCardContent(3, "来店スタンプ", 2, "CARD-3", intervalSeconds = 3600, prizeTitle = "100円引き"))
        // Both screens are started through the router, so the reader and the detail activity must
        // be registered before the list is opened.
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.STAMP_CARD_DETAIL, StampCardDetailWithGpsActivity::class.java)
        // With this method, check-in combines the scanned code with the user's location.
        NautilusStampCardUI.checkInMethod = NautilusStampCheckInMethod.QR_CODE_PLUS_GPS
        ShadowLocationServices.location = ScreensTestSupport.location(35.68, 139.76)
        // Grants location and camera together, so neither the detail screen nor the reader asks
        // for them during a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
        )
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

    /**
     * Set by openCard and used by checkIn to drive the detail's lifecycle around the reader.
     */
    private lateinit var detail: ActivityController<StampCardDetailWithGpsActivity>

    /** Opens the card from the stamp card list. */
    private fun openCard(): StampCardDetailWithGpsActivity {
        // The card is reached as a user would reach it: the list loads, its first row is laid out
        // so that it exists, and a tap queues the detail intent.
        val list = Robolectric.buildActivity(StampCardListWithGpsActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { recycler.adapter!!.itemCount == 1 }
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        recycler.getChildAt(0).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(StampCardDetailWithGpsActivity::class.java.name, intent.component!!.className)
        // The detail activity is built from the exact intent the list started, so it receives the
        // list's extras.
        detail = Robolectric.buildActivity(StampCardDetailWithGpsActivity::class.java, intent).setup()
        val activity = detail.get()
        // The card's title fills once the card has loaded from the server.
        idleUntil { activity.findViewById<TextView>(com.seldedex.ma2.R.id.text_view_point_name).text.isNotEmpty() }
        awaitRequest(activity)
        return activity
    }

    /** Waits until the screen's last request has ended: a later one's result would replace its own. */
    private fun awaitRequest(activity: FragmentActivity) {
        // single() throws unless exactly one detail fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<NautilusStampCardDetailViewFragment>().single()
        // ViewModelProvider scoped to the fragment returns the model the fragment already holds,
        // so this observes the screen's own requests rather than a fresh model.
        val model = ViewModelProvider(fragment)[NautilusStampCardDetailViewModel::class.java]
        // Before any result, the value is null, the status is null, and the wait goes on.
        idleUntil { model.requestResult.value?.status.let { it == ResultStatus.SUCCEEDED || it == ResultStatus.FAILED } }
    }

    /** Taps check-in, lets the reader (opened with the user's location) scan [code]. */
    private fun checkIn(activity: StampCardDetailWithGpsActivity, code: String) {
        activity.findViewById<Button>(R.id.button_check_in).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val readerIntent = shadowOf(activity).nextStartedActivity
        assertEquals(BasicCodeReaderActivity::class.java.name, readerIntent.component!!.className)
        // The detail is paused and stopped while the reader is in front, and restarted after the
        // reader is destroyed, in the order a device would use. The detail sees the return only
        // through these lifecycle calls.
        detail.pause().stop()
        val reader = Robolectric.buildActivity(BasicCodeReaderActivity::class.java, readerIntent).setup()
        NautilusCodeReaderCamera.show(code)
        // The reader finishes itself once it has handled the scanned code.
        idleUntil { reader.get().isFinishing }
        reader.pause().stop().destroy()
        detail.restart().start().resume()
        awaitRequest(activity)
    }

    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment? {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<NautilusStampCardDetailViewFragment>().single()
        // The dialog is looked up first among the fragment's children, then in the manager that
        // holds the fragment. The result is null when neither has the tag.
        return (fragment.childFragmentManager.findFragmentByTag(tag) ?: fragment.parentFragmentManager.findFragmentByTag(tag)) as DialogFragment?
    }

    @Test
    fun aScannedCodeChecksInAndStampsTheCard() {
        val activity = openCard()
        val grid = activity.findViewById<StampCardGridView>(com.seldedex.ma2.R.id.stamp_card_grid_view)
        assertEquals("来店スタンプ", activity.findViewById<TextView>(com.seldedex.ma2.R.id.text_view_point_name).text.toString())
        // No stamps yet, and one grid cell for each of the card's 2 cells.
        assertEquals(0, grid.collectedCount)
        assertEquals(2, grid.childCount)

        checkIn(activity, "CARD-3")
        // The stamp appears on the grid once the detail has reloaded the card after returning from
        // the reader.
        idleUntil { grid.collectedCount == 1 }
        assertEquals(1, server.stampCount(3))
    }

    @Test
    fun checkInErrorsShowTheirDialogs() {
        val activity = openCard()
        // A code that is not the card's own makes the check-in fail without a stamp.
        checkIn(activity, "OTHER")
        idleUntil { dialog(activity, "CHECK_IN_ERROR") != null }
        assertEquals(0, server.stampCount(3))
        // Dismissing the dialog clears it, so the later lookup can find a newly shown one.
        dialog(activity, "CHECK_IN_ERROR")!!.dismiss()

        checkIn(activity, "CARD-3")
        idleUntil { server.stampCount(3) == 1 }
        // A second scan of the right code within the 3600-second interval is rejected, and the
        // count stays at 1.
        checkIn(activity, "CARD-3")
        // Waits until a dialog with this tag is attached again, not just until one is found by
        // tag.
        idleUntil { dialog(activity, "CHECK_IN_ERROR")?.isAdded == true }
        assertEquals(1, server.stampCount(3))
    }

    @Test
    fun completingTheCardShowsThePrize() {
        // The test relies on card 3 now having a single cell, so one check-in fills it.
        server.addStampCard(PlatformScreensServer.StampCardContent(3, "来店スタンプ", 1, "CARD-3", prizeTitle = "100円引き"))
        val activity = openCard()
        checkIn(activity, "CARD-3")
        // Filling the last cell shows the PRIZE dialog, which the test dismisses before reading
        // the screen.
        idleUntil { dialog(activity, "PRIZE") != null }
        dialog(activity, "PRIZE")!!.dismiss()
        val prize = activity.findViewById<TextView>(com.seldedex.ma2.R.id.text_view_prize_value_exchanged)
        idleUntil { prize.text.toString() == "100円引き" }
        // The prize title stays on the detail screen after the dialog closes.
        assertTrue(prize.isShown || prize.visibility == android.view.View.VISIBLE)
        // a full card takes no more check-ins
        idleUntil { activity.findViewById<android.view.View>(com.seldedex.ma2.R.id.button_check_in).visibility == android.view.View.GONE }
    }
}
