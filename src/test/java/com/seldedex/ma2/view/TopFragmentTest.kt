/*
 * Drives the home's TopFragment inside MainActivity against in-process member back ends, a banner
 * server, a coupon server and a beacon API server, and checks what the fragment shows and what its
 * taps open. open builds MainActivity and keeps its controller so tearDown can take it through
 * pause, stop and destroy. pullToRefresh invokes the swipe layout's own refresh listener,
 * reloading as a user's pull would. A tap's result is read either from nextStarted, the next
 * started activity's class name or URL, or from opened, the routes recorded for the patterns set
 * up in setUp. Tests choose the link and payment state through WelciaSharedManager and
 * SharedPreferencesUtil, before opening or between refreshes.
 */
package com.seldedex.ma2.view

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.view.CommonCouponSingleFragment
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.view.MobileTCardActivity
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.custom.view.coupon.DetailActivity
import com.seldedex.ma2.custom.view.coupon.DetailFragment
import com.seldedex.ma2.custom.view.couponcheckout.CouponCheckoutActivity
import com.seldedex.ma2.custom.view.topIcons.TopIconsViewerFragment
import com.seldedex.ma2.dialog.PaymentBottomSheetDialogFragment
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.coupons.PlatformCouponServer
import com.seldedex.ma2.stubs.line.LineAccountStandIn
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.utils.SharedPreferencesUtil
import com.seldedex.ma2.view.HomeTestSupport.idleUntil
import com.seldedex.ma2.view.HomeTestSupport.nextStarted
import com.seldedex.ma2.view.HomeTestSupport.row
import com.seldedex.ma2.view.HomeTestSupport.settle
import beacon.AIBeaconApiServer
import jp.co.bradavio.AIBeaconSDK.AIBeaconApplication
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import jp.co.bradavio.AIBeaconSDK.AINotificationService
import jp.dalronex.android.ext.sdk.PayPayActivity
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class TopFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The member back ends key their links and cards by this number, and setUp stores it in the
     * shared manager.
     */
    private val referenceNumber = "7000000001"
    /**
     * These are the member back ends the application talks to, handed back by awaitApplication.
     * The tests edit their maps directly to change what the next load sees.
     */
    private lateinit var backEnds: MemberBackEndStandIns
    private lateinit var banners: PlatformScreensServer
    private lateinit var shared: WelciaSharedManager
    /**
     * Holds the routes the navigation recorded for the patterns given in setUp, in tap order.
     */
    private lateinit var opened: MutableList<String>
    /**
     * Stays null until open runs, so tearDown skips the lifecycle in any test that never opened
     * the home.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        backEnds = HomeTestSupport.awaitApplication()
        HomeTestSupport.resetViewModelFactory()
        banners = ScreensTestSupport.startPlatform()
        shared = WelciaSharedManager(app)
        shared.referenceNumber = referenceNumber
        shared.selectedService = ServiceType.ServiceT
        // The stamp pattern escapes its dollar sign, so the literal ${stamp_id} template text
        // reaches recordRoutes.
        opened = HomeTestSupport.recordRoutes("lineuser", "other_menu", "stamp:\${stamp_id}")
    }

    @After
    fun tearDown() {
        // The activity is destroyed before the application is released. The account state and the
        // banner server are reset so that the next test starts empty.
        controller?.pause()?.stop()?.destroy()
        LineAccountStandIn.reset()
        ScreensTestSupport.stopPlatform(banners)
        HomeTestSupport.releaseApplication()
    }

    /**
     * Setup plus settle lets MainActivity attach its home fragment. The cast fails if anything but
     * TopFragment sits in the home content view.
     */
    private fun open(): TopFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        return controller!!.get().supportFragmentManager.findFragmentById(R.id.home_main_content_view) as TopFragment
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
     * reflection reads it. isRefreshing is set first, as a real pull would set it, and onRefresh
     * then starts the reload.
     */
    private fun pullToRefresh(home: TopFragment) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        home.binding.topSwipeRefresh.isRefreshing = true
        (listener.get(home.binding.topSwipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    /**
     * Gives the drawable resource the shown image was created from, so a test can compare it with
     * an R.drawable id.
     */
    private fun image(view: ImageView): Int = shadowOf(view.drawable).createdFromResId

    /**
     * Links the reference number to card T-100 at the point back end and gives that card the given
     * balance.
     */
    private fun linkTCard(point: Int) {
        backEnds.tPoint.links[referenceNumber] = "T-100"
        backEnds.tPoint.points["T-100"] = point
    }

    @Test
    fun theStatusComesFromTheMemberBackEndsOnOpenAndOnPullToRefresh() {
        linkTCard(1200)
        val home = open()
        // The balance is shown with a grouping comma, so 1200 appears as 1,200.
        idleUntil("T card linked") { shared.tLinkStatus == TCardLinkStatus.LinkTCard && home.binding.topTPointBalanceValue.text.toString() == "1,200" }
        // The card number arrives in a separate step from the link status, so the test waits for
        // it on its own.
        idleUntil("member number") { shared.tCardNo.isNotEmpty() }
        assertFalse(shared.welciaLinkStatus)

        // the back ends change: more points, the member's T card consented
        backEnds.tPoint.points["T-100"] = 5678
        backEnds.member.addTCard(referenceNumber, "6000111122223333")
        backEnds.member.consents["6000111122223333"] = "1"
        // Adding the card and setting its consent to "1" is what turns welciaLinkStatus true after
        // this refresh.
        pullToRefresh(home)
        // 5678 shows as 5,678.
        idleUntil("refreshed") { home.binding.topTPointBalanceValue.text.toString() == "5,678" && shared.welciaLinkStatus }
        // The indicator is switched off once the refresh ends.
        assertFalse(home.binding.topSwipeRefresh.isRefreshing)

        // unlinked at the back end: the next refresh shows a guest with no balance
        backEnds.tPoint.links.clear()
        pullToRefresh(home)
        idleUntil("unlinked") { shared.tLinkStatus == TCardLinkStatus.NotLinkTCard }
        // With no link, the balance shows full-width asterisks instead of a number.
        assertEquals("＊＊", home.binding.topTPointBalanceValue.text.toString())
        assertFalse(shared.welciaLinkStatus)
    }

    @Test
    fun aPullToRefreshSyncsTheLinkedSocialIdAgainWhenTheUserInfoServerLostIt() {
        // A signed-in profile with id U-bob, a login on the channel id and a stored linked date
        // give the home a social id and a date to upload.
        LineAccountStandIn.signIn(LineProfile("U-bob", "Bob"))
        LineAccountStandIn.login(app.getString(R.string.line_walcia_channel_id))
        shared.lineLinkedDate = "20200101000000"
        // the member's attributes are on the platform stand-in
        val platform = HomeTestSupport.platform.install()
        val home = open()
        // The member's attributes on the platform are keyed by pId.
        val pId = NautilusIdentify.getCurrentUser()!!.pId
        // The linked id sits in option2 of the attributes' options. The result is null when the
        // member's attributes or their options are missing, and the lock is the same one the
        // removal below takes.
        fun linkedId() = synchronized(platform) { platform.attributes[pId]?.optJSONObject("options")?.optString("option2") }
        // the finished attribute load fetches the profile, which is uploaded
        idleUntil("synced on open") { linkedId() == "U-bob" }

        // Letting the open's remaining work finish before the attributes are removed means that an
        // id seen afterwards can only come from the refresh.
        settle()
        synchronized(platform) { platform.attributes.remove(pId) }
        settle()
        assertEquals(null, linkedId())
        pullToRefresh(home)
        idleUntil("synced again") { linkedId() == "U-bob" }
        // The linked date is uploaded with the id, in option3.
        assertEquals(shared.lineLinkedDate, synchronized(platform) { platform.attributes[pId]!!.getJSONObject("options").getString("option3") })
    }

    @Test
    fun theCardAndBarcodeButtonsFollowTheLinkState() {
        var home = open()
        idleUntil("not linked") { shared.tLinkStatus == TCardLinkStatus.NotLinkTCard }
        // With no card linked, the card banner shows the guest image, and the two floating buttons
        // open the card's terms and the register screen.
        assertEquals(R.drawable.v_guest, image(home.binding.topTPointCardBanner))
        home.binding.topTFloating.performClick()
        assertEquals(MobileTTermsActivity::class.java.name, nextStarted())
        home.binding.topWaonFloating.performClick()
        assertEquals(WaonRegisterActivity::class.java.name, nextStarted())

        linkTCard(100)
        pullToRefresh(home)
        idleUntil("linked") { shared.tLinkStatus == TCardLinkStatus.LinkTCard }
        assertEquals(R.drawable.v_card, image(home.binding.topTPointCardBanner))
        home.binding.topTFloating.performClick()
        assertEquals(MobileTCardActivity::class.java.name, nextStarted())
        // With only the card linked, the combined card-and-barcode button stays hidden.
        assertEquals(false, home.binding.showTopTWaonFloating)

        // both cards and the member id linked: one barcode button for both, which opens the card
        shared.waonLinkStatus = true
        shared.registeredWelciaId = "W-1"
        shared.waonWelciaLinkStatus = true
        pullToRefresh(home)
        // the member's id link was asked of the id-link back end already
        shared.iKarteIdLinkInquiryApiFetchedStatus = true
        // showTopTWaonFloating is a binding variable read directly. When it is true, the separate
        // card button is gone and the combined button opens the card screen.
        assertEquals(true, home.binding.showTopTWaonFloating)
        assertEquals(View.GONE, home.binding.topTFloating.visibility)
        home.binding.topTWaonFloating.performClick()
        assertEquals(MobileTCardActivity::class.java.name, nextStarted())
    }

    @Test
    fun theBannersShowAndTheirTapsOpenTheirLinks() {
        // Each category is matched to a row of the home by its code. Category 4 gets no banner
        // yet, so its row must hide.
        banners.addBannerCategory(1, "トップT", "top_t")
        banners.addBanner(1, 11, "T特集", "web", "https://example.com/t")
        banners.addBannerCategory(3, "キャンペーン", "top_campaign")
        banners.addBanner(3, 31, "スタンプ", "internal", "stamp:3")
        banners.addBanner(3, 32, "セール", "web", "https://example.com/sale")
        banners.addBannerCategory(4, "お知らせ", "top_news")
        banners.addBannerCategory(5, "広告", "top_ad_banner")
        banners.addBanner(5, 51, "広告", "web", "https://example.com/ad")
        val home = open()
        val binding = home.binding
        // The test waits for the one top banner, the campaign row and the list layout, which
        // together show that the banners have loaded.
        idleUntil("banners") {
            binding.topBanner.childCount == 1 && binding.topCampaignBanner.visibility == View.VISIBLE &&
                binding.topListLayout.visibility == View.VISIBLE
        }
        // an empty category hides its row
        assertEquals(View.GONE, binding.topNewsBanner.visibility)

        val campaign = binding.topCampaignRecyclerView
        // Two campaign banners give three rows. The taps below show that the third opens the
        // all-campaigns URL.
        assertEquals(3, campaign.adapter!!.itemCount)
        // An internal banner goes through the navigation and is recorded as its route. A web
        // banner starts the URL, which nextStarted reads back.
        row(campaign, 0).performClick()
        assertEquals(listOf("stamp:3"), opened)
        row(campaign, 1).performClick()
        assertEquals("https://example.com/sale", nextStarted())
        row(campaign, 2).performClick()
        assertEquals(app.getString(R.string.campaign_all_url), nextStarted())
        row(binding.menuAdBannerRecyclerView, 0).performClick()
        assertEquals("https://example.com/ad", nextStarted())

        // news arrives: the next refresh shows it
        banners.addBanner(4, 41, "お知らせ", "webview", "https://example.com/news")
        pullToRefresh(home)
        idleUntil("news shown") { binding.topNewsBanner.visibility == View.VISIBLE }
        row(binding.topNewsRecyclerView, 0).performClick()
        assertEquals("https://example.com/news", nextStarted())
    }

    @Test
    fun theIconGridOpensEachTapAndSeeAllOpensTheViewer() {
        // The icon list is stored before the home opens, because the grid is built from it. The
        // grid lists the icons in stored order with a see-all item last.
        shared.topIconList = listOf("line_id_link", "wetan_game", "waon_point_history")
        val home = open()
        val grid = home.requireView().findViewById<RecyclerView>(R.id.top_icon_recycler_view)
        val labels = (0 until grid.adapter!!.itemCount).map { row(grid, it).findViewById<TextView>(R.id.iconLabel).text.toString() }
        assertEquals(listOf(TopIconType.LINE_ID_LINK.label, TopIconType.WETAN_GAME.label, TopIconType.WAON_POINT_HISTORY.label, "すべて見る"), labels)

        // The first icon goes to a recorded route and the second opens its URL.
        row(grid, 0).performClick()
        assertEquals(listOf("lineuser"), opened)
        row(grid, 1).performClick()
        assertEquals(app.getString(R.string.wetan_game_url), nextStarted())
        // no point card linked: its history asks for the card first
        row(grid, 2).performClick()
        assertEquals(WaonRegisterActivity::class.java.name, nextStarted())

        // See-all puts the viewer fragment in the home content view and adds it to the back stack,
        // so popping returns to TopFragment. executePendingTransactions applies the commit before
        // the fragment is looked up.
        row(grid, 3).performClick()
        val manager = controller!!.get().supportFragmentManager
        manager.executePendingTransactions()
        assertTrue(manager.findFragmentById(R.id.home_main_content_view) is TopIconsViewerFragment)
        manager.popBackStackImmediate()
        assertTrue(manager.findFragmentById(R.id.home_main_content_view) is TopFragment)
    }

    @Test
    fun theChosenPaymentMethodIsSavedAndItsPaymentScreenLaunched() {
        // An empty selected key leaves no method chosen, so the no-payment view shows.
        SharedPreferencesUtil.setString("selected_payment_key", "")
        val home = open()
        val binding = home.binding
        assertEquals(View.VISIBLE, binding.viewNoPayment.visibility)

        // the payment buttons drop a tap that comes within a second of the one before
        fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The tap opens the bottom sheet, found by its tag. The row at position is then tapped in
        // the sheet's list and the choice is saved.
        fun choose(button: View, position: Int) {
            later()
            button.performClick()
            settle()
            val sheet = controller!!.get().supportFragmentManager.findFragmentByTag("PaymentBottomSheet") as PaymentBottomSheetDialogFragment
            row(sheet.dialog!!.findViewById(R.id.recyclerView), position).performClick()
            settle()
        }

        // Row 1 saves the first key asserted below and row 3 the second. Each choice swaps in the
        // payment view with its icon, and the floating button then opens that method's activity or
        // URL.
        choose(binding.viewNoPayment, 1)
        assertEquals("paypay", SharedPreferencesUtil.getString("selected_payment_key", ""))
        assertEquals(View.VISIBLE, binding.viewPayment.visibility)
        assertEquals(R.drawable.paypay, image(binding.imgPaymentIcon))
        later()
        binding.paymentFloating.performClick()
        assertEquals(PayPayActivity::class.java.name, nextStarted())

        choose(binding.btnOptionPayment, 3)
        assertEquals("aupay", SharedPreferencesUtil.getString("selected_payment_key", ""))
        assertEquals(R.drawable.au, image(binding.imgPaymentIcon))
        later()
        binding.paymentFloating.performClick()
        assertEquals(app.getString(R.string.url_auPay), nextStarted())
    }

    @Test
    fun theDealsButtonsAskForThePointCardUntilItIsLinked() {
        val home = open()
        val binding = home.binding
        // Without the point card, all three buttons open the register screen, whereas the coupon
        // button opens checkout whatever the link state.
        for (button in listOf(binding.topWPointCardCoupon, binding.topTbtnStampCard, binding.topTbtnPointKuji)) {
            button.performClick()
            settle()
            assertEquals(WaonRegisterActivity::class.java.name, nextStarted())
        }
        binding.topWCoupon.performClick()
        assertEquals(CouponCheckoutActivity::class.java.name, nextStarted())

        shared.waonLinkStatus = true
        // linked: each page opens with the member's encrypted id
        for ((button, page) in listOf(
            binding.topWPointCardCoupon to R.string.waon_coupon_url,
            binding.topTbtnStampCard to R.string.w_point_stamp_url,
            binding.topTbtnPointKuji to R.string.w_point_kuji_url
        )) {
            button.performClick()
            settle()
            // the base ends with the query's separator
            val url = Uri.parse(nextStarted()!!)
            // Only the path is compared, since the query adds the encrypted id. The alignment
            // value is fixed, and the id must simply be present.
            assertEquals(Uri.parse(app.getString(page)).path, url.path)
            assertEquals("examplepharmacy", url.getQueryParameter("alignment"))
            assertTrue(url.toString(), url.getQueryParameter("id")!!.isNotEmpty())
        }

        // the coupon page asks to register: its button opens my page in that screen, whose step 3 opens the terms there
        shared.tLinkStatus = TCardLinkStatus.LinkTCard
        binding.topWCoupon.performClick()
        // The checkout activity is built from the intent the tap started. It is not recorded for
        // tearDown, so the test destroys it itself.
        val checkout = Robolectric.buildActivity(CouponCheckoutActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        fun page() = checkout.get().supportFragmentManager.findFragmentById(R.id.coupon_checkout_content_view)
        checkout.get().findViewById<View>(R.id.btnRegister).performClick()
        settle()
        // The cast fails unless the register button put MyPageFragment in the checkout's content
        // view.
        val steps = (page() as MyPageFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The steps load after the page appears. Row 2 is the third step, the one that opens the
        // terms.
        idleUntil("my page's steps") { steps.adapter?.itemCount == 4 }
        row(steps, 2).performClick()
        settle()
        assertTrue(page() is TermsOfUseRegisterWelciaMemberFragment)
        checkout.pause().stop().destroy()
    }

    @Test
    fun theCouponButtonOpensTheCouponListWhoseRowOpensItsDetail() {
        val coupons = PlatformCouponServer().start()
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, coupons.url)
        try {
            coupons.addCategory(3, "食品")
            coupons.addCategory(4, "日用品")
            val start = "2020-01-01T00:00:00+09:00"
            // Coupons 12 and 13 fall in category 3 and coupon 14 in category 4. Coupon 13's use
            // start lies in the future, so its row shows the before-publish state.
            coupons.addCoupon(PlatformCouponServer.CouponContent(id = 12, type = "common", title = "10%引き", publishStart = start, categoryIds = listOf(3)))
            coupons.addCoupon(PlatformCouponServer.CouponContent(id = 13, type = "common", title = "来年の特売", publishStart = start,
                useStart = "2099-01-01T00:00:00+09:00", categoryIds = listOf(3), sortNumber = 1))
            coupons.addCoupon(PlatformCouponServer.CouponContent(id = 14, type = "common", title = "洗剤", publishStart = start, categoryIds = listOf(4)))
            open().binding.topCampaignFloating.performClick()
            val listIntent = shadowOf(app).nextStartedActivity
            assertEquals(CommonCouponListPagerActivity::class.java.name, listIntent.component!!.className)
            val list = Robolectric.buildActivity(CommonCouponListPagerActivity::class.java, listIntent).setup()

            // a page per category; the first lists its category's coupons, each with its state
            val tabs = list.get().findViewById<TabLayout>(R.id.tab_layout)
            // One tab per category, named after it.
            idleUntil("categories") { tabs.tabCount == 2 }
            assertEquals("食品", tabs.getTabAt(0)!!.text)
            val pager = list.get().supportFragmentManager.findFragmentById(R.id.container)!!
            lateinit var recycler: RecyclerView
            // The pager creates its pages asynchronously. The first page's list is captured into
            // recycler as a side effect once it holds its category's two coupons.
            idleUntil("coupons") {
                pager.childFragmentManager.fragments.filterIsInstance<CommonCouponSingleFragment>().firstOrNull()?.view
                    ?.findViewById<RecyclerView>(R.id.recycler)?.also { recycler = it }?.adapter?.itemCount == 2
            }
            fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
            val first = row(recycler, 0)
            assertEquals("10%引き", text(first, R.id.text_view_title))
            assertEquals(app.getString(R.string.coupon_list_state_available), text(first, R.id.text_view_coupon_usable_text))
            assertEquals(app.getString(R.string.coupon_list_state_before_publish), text(row(recycler, 1), R.id.text_view_coupon_usable_text))

            // the row opens the app's detail screen on that coupon; back closes it, then the list
            first.performClick()
            // The detail activity is built from the intent the row tap started. The test waits
            // until the detail fragment shows the tapped coupon's title.
            val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            val fragment = detail.get().navHostFragment!!.childFragmentManager.primaryNavigationFragment as DetailFragment
            idleUntil("detail") { fragment.viewBinding?.couponTitleLabel?.text?.toString() == "10%引き" }
            // Back finishes the detail and then the list; both are destroyed here, since tearDown
            // handles only the home.
            detail.get().onBackPressed()
            assertTrue(detail.get().isFinishing)
            list.get().onBackPressed()
            assertTrue(list.get().isFinishing)
            detail.pause().stop().destroy()
            list.pause().stop().destroy()
        } finally {
            coupons.stop()
        }
    }

    @Test
    fun theBeaconIsSetUpOnceAndItsCouponMessagePublishesTheCoupon() {
        // the member (its platform id goes to the beacon service) and the coupon a beacon message names
        initializePlatform(app, HomeTestSupport.platform)
        val coupons = PlatformCouponServer().start()
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, coupons.url)
        // Code BEACON40 ties this coupon to the beacon message below.
        coupons.addCoupon(PlatformCouponServer.CouponContent(
            id = 40, type = "prize", title = "来店特典", publishStart = "2020-01-01T00:00:00+09:00", code = "BEACON40"
        ))
        // The server holds the app's id, key and UUID, and place 12 with one beacon id whose
        // message 1 names code BEACON40.
        val beacons = AIBeaconApiServer()
            .addApp("YOUR_AIBEACON_APP_ID", "YOUR_AIBEACON_API_KEY", "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0")
            .addPlace(12, arrayOf("01020304"), hashMapOf(1 to AIBeaconApiServer.Message("来店特典", "BEACON40", "1", "", "1.0.0")))
            .start()
        System.setProperty("jp.co.bradavio.AIBeaconSDK.apiBaseUrl", beacons.baseUrl())
        try {
            // The test enables Bluetooth LE, turns the adapter on and grants the scan, location
            // and notification permissions, so the SDK's setup can go ahead.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setState(BluetoothAdapter.STATE_ON)
            shadowOf(app).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // the SDK's manager lives as long as the class loader: this test starts with a new one
            AIBeaconManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
                .set(null, AIBeaconManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
            // The SDK's initialized flag and the application's cached manager are cleared too, so
            // setup runs from scratch on the new instance.
            AIBeaconManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.set(null, false)
            AIBeaconApplication::class.java.getDeclaredField("aiBeaconManagerInstance").apply { isAccessible = true }.set(null, null)
            AIBeaconApplication.setup(app)
            open()
            // Opening the home sets this flag on the application.
            assertTrue((app as MAApplication).didSetupAIBeaconManager)
            val manager = AIBeaconManager.sharedInstance()
            // registered: the platform id goes with it; a member with no T card link has no user id
            idleUntil("registered with the platform id") {
                val parameters = beacons.device(manager.androidUUID)?.customParameters.orEmpty()
                // DAppID carries the current platform id, and UserID is empty because no card is
                // linked.
                parameters["DAppID"] == NautilusIdentify.getCurrentCId() && parameters["UserID"] == ""
            }
            // set up once: coming back to the home does not set it up again
            controller!!.pause().resume()
            settle()
            assertEquals(1, beacons.requestedPaths().count { it == "/registerService" })

            // a beacon message's detail (as its notification's tap asks for it) names the coupon
            val detail = Intent(app, AINotificationService::class.java)
                .setAction("jp.co.bradavio.AIBeaconSDK.action.SHOW_DETAIL")
                .putExtra("placeId", "12").putExtra("num", 1)
            Robolectric.buildService(AINotificationService::class.java, detail).create().startCommand(0, 1)
            // (the coupon stand-in serves no member attributes: the home's failure dialog shows too)
            fun couponDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == app.getString(R.string.beacon_coupon_dialog_button)
            }
            idleUntil("coupon dialog") { couponDialog() != null }
            couponDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            // Tapping the dialog's button opens the coupon list.
            assertEquals(CommonCouponListPagerActivity::class.java.name, nextStarted())
        } finally {
            // Monitoring is stopped and the SDK's URL property cleared, so neither leaks into
            // later tests, and both servers are stopped even when an assertion fails.
            AIBeaconManager.sharedInstance().stopAiBeaconMonitoring()
            System.clearProperty("jp.co.bradavio.AIBeaconSDK.apiBaseUrl")
            beacons.stop()
            coupons.stop()
        }
    }
}
