/*
 * Checks that the coupon checkout page shows its register prompt until four link flags in
 * WelciaSharedManager are all set, and shows coupon banners after that. setUp starts the screens
 * platform with two banner categories and a single banner in category 8. The test sets three of
 * the flags with waonWelciaLinkStatus still false, checks the prompt, then sets the last flag and
 * pauses and resumes the activity so the fragment reads the flags again.
 */
package com.seldedex.ma2.custom.view.couponcheckout

import android.view.View
import com.seldedex.ma2.banner.NautilusBannerListView
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CouponCheckoutTest {

    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        // Category 4 has no banners; only category 8, coupon_indexpage, gets banner 81, which is
        // why exactly one banner is expected.
        server.addBannerCategory(4, "トップ", "top_w")
        server.addBannerCategory(8, "クーポン", "coupon_indexpage")
        server.addBanner(8, 81, "クーポン特集", "internal", "common_coupon")
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

    @Test
    fun thePageAsksToRegisterUntilAllFourLinksAreDoneThenShowsTheCouponBanners() {
        val shared = WelciaSharedManager(RuntimeEnvironment.getApplication())
        shared.tLinkStatus = TCardLinkStatus.LinkTCard
        shared.waonLinkStatus = true
        shared.registeredWelciaId = "W0001"
        // The one flag left unset keeps the prompt showing.
        shared.waonWelciaLinkStatus = false

        val controller = Robolectric.buildActivity(CouponCheckoutActivity::class.java,
            CouponCheckoutActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentByTag(CouponCheckoutFragment.TAG)!!
        val register = fragment.requireView().findViewById<View>(com.seldedex.ma2.R.id.layout_register)
        val banners = fragment.requireView().findViewById<android.widget.FrameLayout>(com.seldedex.ma2.R.id.banner_container)
        assertEquals(View.VISIBLE, register.visibility)
        assertEquals(View.GONE, banners.visibility)

        // the last link done, the page shows the coupon category's banners when it comes back
        shared.waonWelciaLinkStatus = true
        // The same fragment instance is reused, so the views switch on resume without recreating
        // the activity.
        controller.pause().resume()
        assertEquals(View.GONE, register.visibility)
        assertEquals(View.VISIBLE, banners.visibility)
        // Banners load asynchronously into the container, so the test idles until its first child
        // is a banner list holding one banner.
        idleUntil { (banners.getChildAt(0) as? NautilusBannerListView)?.bannerCount == 1 }
        controller.pause().stop().destroy()
    }
}
