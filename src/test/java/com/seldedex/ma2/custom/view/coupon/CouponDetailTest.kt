/*
 * Tests the coupon detail screen as reached through app navigation, served by a
 * PlatformCouponServer. setUp initialises the platform, reads the current user's pid, starts the
 * coupon server with one category and coupon 12, points DevelopmentEnvironment's base URL at it
 * and registers DetailActivity for COUPON_DETAIL. open navigates from a throwaway host activity
 * and builds DetailActivity from the recorded intent, keeping its controller so tearDown can close
 * it before the servers stop. Each test waits with awaitMain for UI state, then checks the
 * server's records: the use count, the favourite flag, view logs, and the error dialog for an
 * unknown id.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.coupon.view.NautilusCouponDetailErrorDialogFragment
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.coupons.PlatformCouponServer
import com.seldedex.ma2.stubs.start.PlatformServer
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CouponDetailTest {

    private lateinit var platform: PlatformServer
    private lateinit var coupons: PlatformCouponServer
    private lateinit var pid: String
    /**
     * Null until open runs; tearDown's safe calls skip the lifecycle when no detail activity was
     * built.
     */
    private var controller: ActivityController<DetailActivity>? = null

    @Before
    fun setUp() {
        val application = RuntimeEnvironment.getApplication()
        platform = PlatformServer()
        initializePlatform(application, platform)
        // The pid is the key under which the coupon server's use counts and favourites are queried
        // in the tests.
        pid = NautilusIdentify.getCurrentUser()!!.pId
        coupons = PlatformCouponServer().start()
        // Set before any screen is opened, so the detail screen's requests go to the coupon
        // server.
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, coupons.url)
        // Category 3 is the one coupon 12 lists in its categoryIds.
        coupons.addCategory(3, "食品")
        coupons.addCoupon(PlatformCouponServer.CouponContent(
            id = 12, type = "common", title = "10%引き", publishStart = "2020-01-01T00:00:00+09:00",
            barcode = "4901234567894", text = "<p>対象商品</p>", categoryIds = listOf(3)
        ))
        NautilusNavigation.initialize(application)
        // Registers DetailActivity for the detail screen type, the activity open expects a coupon
        // route to start.
        NautilusCoupon.router.register(NautilusCouponScreenType.COUPON_DETAIL, DetailActivity::class.java)
    }

    @After
    fun tearDown() {
        // Closes the activity in lifecycle order before the two servers are stopped.
        controller?.pause()?.stop()?.destroy()
        coupons.stop()
        platform.stop()
    }

    /** Opens the coupon detail screen from [path], as a tap on a link of the app would. */
    private fun open(path: String): DetailActivity {
        // A set-up host activity exists before navigating; the intent navigation started is then
        // read through the host's shadow.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // navigate returns whether the path was handled, so an unrouted path fails here instead of
        // at the intent read.
        assertTrue(NautilusNavigation.navigate(path))
        val intent: Intent = shadowOf(host).nextStartedActivity
        controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /**
     * The detail UI is in the fragment that the nav host's child manager marks as its primary
     * navigation fragment.
     */
    private fun DetailActivity.fragment(): DetailFragment =
        navHostFragment!!.childFragmentManager.primaryNavigationFragment as DetailFragment

    @Test
    fun aCouponOpensFromItsRouteAndIsUsed() {
        val activity = open("common_coupon:12")
        val fragment = activity.fragment()
        // Loading is asynchronous; the use button becoming visible is what the test waits on
        // before reading the binding.
        awaitMain { fragment.viewBinding?.useCouponButton?.visibility == View.VISIBLE }
        val binding = fragment.viewBinding!!
        assertEquals("10%引き", binding.couponTitleLabel.text.toString())
        assertTrue(binding.useCouponButton.isEnabled)

        binding.useCouponButton.performClick()
        // Using the coupon first shows an AlertDialog; its positive button confirms the use.
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // used: the barcode and the countdown to the end of its use are shown, the button is gone
        awaitMain { binding.countDownLabel.visibility == View.VISIBLE }
        // Exactly one use was recorded for this user and coupon.
        assertEquals(1, coupons.useCount(pid, "common", 12))
        assertEquals(View.VISIBLE, binding.couponBarcodeLayout.visibility)
        assertEquals(View.GONE, binding.useCouponButton.visibility)
        // Opening the detail also made the server record a view log for coupon 12.
        assertTrue(coupons.logs.any { it.getInt("coupon_id") == 12 && it.getString("log_type") == "view" })
    }

    @Test
    fun aCouponIsMarkedFavouriteAndUnmarked() {
        val activity = open("common_coupon:12")
        val fragment = activity.fragment()
        awaitMain { fragment.viewBinding?.favoriteButton?.visibility == View.VISIBLE }
        val button = fragment.viewBinding!!.favoriteButton

        button.performClick()
        // Waits for the button to be enabled again before checking the server's favourite flag.
        awaitMain { button.isEnabled }
        assertTrue(coupons.isFavorite(pid, "common", 12))

        button.performClick()
        // The second tap unmarks it; the wait covers both the server flag and the button.
        awaitMain { !coupons.isFavorite(pid, "common", 12) && button.isEnabled }
    }

    @Test
    fun anUnknownCouponShowsTheErrorDialogAndCloses() {
        // No coupon 99 exists on the server, so loading the detail fails.
        val activity = open("common_coupon:99")
        // The error dialog is a dialog fragment added under the couponDetailError tag.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("couponDetailError") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("couponDetailError") as NautilusCouponDetailErrorDialogFragment
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the error dialog finishes the activity.
        awaitMain { activity.isFinishing }
    }
}
