/*
 * Tests ArutanaAdManager on one activity per test, moved through its lifecycle by the
 * ActivityController. The banner slot is filled and started on resume and stopped on pause.
 * Closing the interstitial dialog runs the callback that shows a video. Stopping the screen closes
 * the interstitial without running that callback. idle runs posted main-looper work after each
 * lifecycle step or click.
 */
package com.seldedex.ma2.custom.ad

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import io.norsavex.arutana.Arutana
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ArutanaAdManagerTest {

    /**
     * The activity is only created here, so each test moves it on to start and resume itself.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
    private val activity = controller.get()
    /**
     * The manager is given the activity's lifecycle, and that is how resume and pause reach the
     * ads.
     */
    private val manager = ArutanaAdManager(activity, activity.lifecycle)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the dialog content: its first child is a LinearLayout whose second child is the close
     * button, so a change to that layout breaks this lookup.
     */
    private fun closeButton(dialog: Dialog): Button =
        (dialog.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0).let { it as LinearLayout }
            .getChildAt(1) as Button

    @Test
    fun theTopPagesAdSlotIsFilledOnceResumed() {
        val container = FrameLayout(activity)
        manager.setUserId("W123")
        // The banner is requested before resume, and the slot is filled only once the activity is
        // resumed.
        manager.showBanner(container, 0)
        controller.start().resume()
        idle()

        val banner = container.getChildAt(0) as Arutana
        assertSame(manager.bannerList[0], banner)
        assertTrue(banner.isStarted)
        // Slot 0 maps to the location top-banner-1.
        assertEquals("top-banner-1", banner.locationId)
        assertEquals("W123", banner.userId)
        assertEquals(View.VISIBLE, banner.visibility)

        controller.pause()
        assertFalse(banner.isStarted)
    }

    @Test
    fun aPendingInAppMessageShowsTheInterstitialAndThenTheVideo() {
        controller.start().resume()
        manager.showInterstitial { manager.showVideo() }
        idle()

        val interstitial = ShadowDialog.getLatestDialog()
        assertTrue(interstitial.isShowing)
        closeButton(interstitial).performClick()
        idle()

        val video = ShadowDialog.getLatestDialog()
        assertFalse(interstitial.isShowing)
        // The video is a second dialog, not the interstitial shown again.
        assertTrue(video !== interstitial && video.isShowing)
    }

    @Test
    fun leavingTheScreenClosesTheInterstitialWithoutShowingTheVideo() {
        controller.start().resume()
        manager.showInterstitial { manager.showVideo() }
        idle()
        val interstitial = ShadowDialog.getLatestDialog()

        controller.pause().stop()
        idle()

        assertFalse(interstitial.isShowing)
        // The latest dialog is still the interstitial, so no video dialog was created.
        assertSame(interstitial, ShadowDialog.getLatestDialog())
    }
}
