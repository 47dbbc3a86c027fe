/*
 * Takes the main screen through SplashActivity as a returning user. It checks the bottom tab bar,
 * the event each tab sends, and the content fragment or screen each tab opens, and that push
 * commands and deep links are opened only once. The platform servers start once per class through
 * HomeTestSupport, and each test waits for the application. The main screen's controller is kept
 * in main so the teardown can stop and destroy it before the application is released. Route
 * openings are watched through the lists that HomeTestSupport.recordRoutes returns.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.view.HomeTestSupport
import com.seldedex.ma2.view.HomeTestSupport.idleUntil
import com.seldedex.ma2.view.HomeTestSupport.nextStarted
import com.seldedex.ma2.view.TopFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the home screen it hosts reads the application's state
@Config(application = MAApplication::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }

    private val application get() = RuntimeEnvironment.getApplication() as MAApplication

    /**
     * Null until start builds a main screen; the teardown skips it while it is still null.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun awaitApplication() {
        HomeTestSupport.awaitApplication()
    }

    @After
    fun release() {
        // the home's requests and dialogs end with it
        main?.pause()?.stop()?.destroy()
        HomeTestSupport.releaseApplication()
    }

    /** The program's start for a returning user: [launch] -> SplashActivity -> the main screen it opens. */
    private fun start(launch: Intent): MainActivity {
        // Marks a returning user, so the splash goes on to the main screen instead of the
        // first-launch terms.
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        // setClass keeps the launch intent's action, data and extras while pointing it at the
        // splash.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch.setClass(application, SplashActivity::class.java)).setup().get()
        idleUntil("splash done") { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is built from the intent the splash started, so the push or link extras
        // it added reach the main screen.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { main = it }.get()
    }

    /**
     * Returns whatever fragment fills the home content container, which tells the home apart from
     * the coupon page.
     */
    private fun content(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.home_main_content_view)

    @Test
    fun theTabBarShowsUnderTheHomeAndEachTabSendsItsEventAndOpensItsPath() {
        val activity = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation)
        val contentView = activity.findViewById<View>(R.id.home_main_content_view)
        assertTrue(content(activity) is TopFragment)
        assertEquals(R.id.main_tab_home, bar.selectedItemId)
        // the bar is visible at the bottom, under the content, with every label shown
        assertTrue(bar.isShown && bar.height > 0 && contentView.height > 0)
        // The content ends above the bar, and the bar's bottom meets its parent's bottom.
        assertTrue(contentView.bottom <= bar.top && bar.bottom == (bar.parent as View).height)
        val labels = listOf("ホーム", "クーポン", "店舗検索", "処方せん", "お知らせ")
        assertEquals(labels, (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        // Each label must have at least one shown view with a width; the label is also the
        // assertion message, so a failure names it.
        labels.forEach { label ->
            val shown = ArrayList<View>().also { bar.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
            assertTrue(label, shown.any { it.isShown && it.width > 0 })
        }

        // Clicks a tab, runs the posted work, then polls until the platform server has received
        // that tab's event.
        fun tap(itemId: Int, event: String) {
            activity.findViewById<View>(itemId).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            idleUntil(event) { event in HomeTestSupport.platform.eventNames() }
        }
        tap(R.id.main_tab_coupon, "tap coupon tab")
        assertTrue(content(activity) is CouponCheckoutFragment)
        tap(R.id.main_tab_shop_search, "tap store search tab")
        // The shop search tab starts a separate screen instead of swapping the content.
        assertEquals(BasicShopSearchViewActivity::class.java.name, nextStarted())
        // a tab that opens its own screen leaves the tab of the page shown selected
        assertEquals(R.id.main_tab_coupon, bar.selectedItemId)
        tap(R.id.main_tab_pushbox, "tap pushlist tab")
        assertEquals(NautilusNotificationListViewActivity::class.java.name, nextStarted())
        assertEquals(R.id.main_tab_coupon, bar.selectedItemId)
        // the prescription page opens in a browser tab and leaves for the home
        tap(R.id.main_tab_prescription, "tap prescription tab")
        val page = activity.getString(R.string.tab_prescription)
        // the home's permission request may come first
        idleUntil(page) { shadowOf(application).nextStartedActivity?.dataString == page }
        assertTrue(content(activity) is TopFragment)
        assertEquals(R.id.main_tab_home, bar.selectedItemId)
        tap(R.id.main_tab_home, "tap hometab")

        // a route to a tab's path selects the tab; any other path is not the host's
        assertTrue(NautilusNavigation.navigate("coupon_checkout"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.main_tab_coupon, bar.selectedItemId)
        assertTrue(content(activity) is CouponCheckoutFragment)
        // The host answers this itself and returns false for a path that is not a tab's.
        assertFalse(activity.navigate("common_coupon"))
    }

    @Test
    fun aPushCommandOpensItsDestinationOnce() {
        // Registers a recording route for this template and returns the list of what it opens.
        val opened = HomeTestSupport.recordRoutes("common_coupon:\${coupon_id}")
        start(application.provideIntent("common_coupon:7", "push-1", "common", "Sale"))
        val controller = main!!
        assertTrue(content(controller.get()) is TopFragment)
        // The push opens its route while the home stays as the content.
        assertEquals(listOf("common_coupon:7"), opened)

        // A second resume must not open the command again.
        controller.pause().resume()
        assertEquals(1, opened.size)
    }

    @Test
    fun aPushWithAKeywordOpensTheAppsScreenInsteadOfTheRoute() {
        val opened = HomeTestSupport.recordRoutes("\${url}")
        // This address holds the keyword that sends it to the T-card terms screen instead of the
        // route.
        start(application.provideIntent("https://coupon.example/tsite_coupon", "push-2", "common", "T"))
        idleUntil("T-card terms") {
            shadowOf(application).nextStartedActivity?.component?.className == MobileTTermsActivity::class.java.name
        }
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun aDeepLinkOpensItsAddressOnce() {
        val opened = HomeTestSupport.recordRoutes("\${url}")
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/coupon")))
        assertEquals(listOf("https://app.example/app/coupon"), opened)
        // Resuming again must not reopen the link.
        main!!.pause().resume()
        assertEquals(1, opened.size)
    }
}
