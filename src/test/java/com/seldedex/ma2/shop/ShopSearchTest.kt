/*
 * Runs the shop search, wide map, shop detail and favourite-shop screens against local servers
 * with a fixed device location. The platform server supplies the member, and the screens server
 * serves three shops, whose rows show the distance from the stubbed location. `rows` and `tap` lay
 * out a RecyclerView at a fixed size and then read or click its children.
 * `openDetailFromTheResults` opens a shop's detail from the search results, through the intent
 * that tapping a row starts.
 */
package com.seldedex.ma2.shop

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.BasicShopSearchWideMapActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.custom.view.OtherFeatureListActivity
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailErrorDialogFragment
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import com.seldedex.ma2.stubs.screens.ShadowLocationServices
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class ShopSearchTest {

    /**
     * Supplies the member used for favourite shops; it is started in `setUp` and stopped in
     * `tearDown`.
     */
    private lateinit var platform: PlatformServer
    /**
     * Serves the shop data used by the screens.
     */
    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        // the member (favourite shops are the member's) comes from the platform start's stand-in
        platform = PlatformServer()
        initializePlatform(RuntimeEnvironment.getApplication(), platform)
        server = PlatformScreensServer().start()
        // The screens read their base URL from this property, so it is set before any activity is
        // built.
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, server.url)
        // Only shop 1 has tags. The detail test expects them in this order.
        server.addShop(1, "駅前店", "千代田区丸の内1", 35.6812, 139.7671, listOf("駐車場あり", "調剤"))
        server.addShop(2, "本町店", "中央区日本橋2", 35.6850, 139.7740)
        server.addShop(3, "港店", "港区芝3", 35.6550, 139.7500)
        // The user stands near shop 2, which gives 143m to 本町店, 617m to 駅前店 and 3.8km to 港店, the
        // order expected in the first test.
        ShadowLocationServices.location = ScreensTestSupport.location(35.6840, 139.7730)
        // Grants coarse location, so that the search can sort by distance from the stubbed
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        ScreensTestSupport.stopPlatform(server)
        platform.stop()
    }

    /**
     * Lays the list out at 1000 by 3000 pixels, so the rows are attached as children, and returns
     * each row as "title | information".
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(com.seldedex.ma2.R.id.text_view_title).text.toString() + " | " +
                list.getChildAt(it).findViewById<TextView>(com.seldedex.ma2.R.id.text_view_information).text
        }
    }

    @Test
    fun shopsAreFoundNearestFirstAndByWord() {
        // The result list is the first child of the shop list container.
        val activity = Robolectric.buildActivity(BasicShopSearchViewActivity::class.java).setup().get()
        val list = activity.findViewById<android.widget.FrameLayout>(com.seldedex.ma2.R.id.shop_list_container).getChildAt(0) as RecyclerView
        idleUntil { list.adapter!!.itemCount == 3 }
        // Rows are sorted nearest first. The information shows the address and the distance, in
        // metres under 1km and in km with one decimal above.
        assertEquals(
            listOf("本町店 | 中央区日本橋2 / 143m", "駅前店 | 千代田区丸の内1 / 617m", "港店 | 港区芝3 / 3.8km"),
            rows(list)
        )

        // A word search replaces the list. Only 港店's address contains "港区", so one row remains.
        activity.findViewById<android.widget.EditText>(com.seldedex.ma2.R.id.text_input_edit_search).setText("港区")
        activity.findViewById<View>(com.seldedex.ma2.R.id.button_search).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("港店 | 港区芝3 / 3.8km"), rows(list))
    }

    @Test
    fun theWideMapScreenListsTheShopsAroundTheUser() {
        // The location is set at 港店's coordinates before the activity is built, so that shop comes
        // first at 0m.
        ShadowLocationServices.location = ScreensTestSupport.location(35.6550, 139.7500)
        val activity = Robolectric.buildActivity(BasicShopSearchWideMapActivity::class.java).setup().get()
        val list = activity.findViewById<android.widget.FrameLayout>(com.seldedex.ma2.R.id.shop_list_container).getChildAt(0) as RecyclerView
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals("港店 | 港区芝3 / 0m", rows(list).first())
    }

    /** Lays [list] out and taps the row that shows [text]. */
    private fun tap(list: RecyclerView, text: String) {
        // Collects the text of every TextView in the view's subtree, depth first.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The large height lets every row be laid out. `first` throws if no row shows `text`.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1000, 20000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()
    }

    /** Taps the shop search's result [name] (once [listed] has run): the shop's detail opens. */
    private fun openDetailFromTheResults(name: String, listed: () -> Unit = {}): ActivityController<NautilusShopDetailActivity> {
        // `listed` runs after the three results are loaded but before the tap, so it can change
        // server data before the detail requests it.
        val search = Robolectric.buildActivity(BasicShopSearchViewActivity::class.java).setup()
        val list = search.get().findViewById<android.widget.FrameLayout>(R.id.shop_list_container).getChildAt(0) as RecyclerView
        idleUntil { list.adapter!!.itemCount == 3 }
        listed()
        tap(list, name)
        // The search is paused, then the detail activity is built from the intent that the tap
        // started.
        search.pause()
        return Robolectric.buildActivity(NautilusShopDetailActivity::class.java, shadowOf(search.get()).nextStartedActivity).setup()
    }

    @Test
    fun aShopAddedAsAFavouriteIsListedInTheOtherMenusFavouriteShops() {
        val application = RuntimeEnvironment.getApplication()
        // Navigation and the app's routes are set up before the detail and menu screens are used.
        NautilusNavigation.initialize(application)
        addRoutesFromNautilus(application)
        val detail = openDetailFromTheResults("駅前店")
        val favorite = detail.get().findViewById<CheckBox>(R.id.checkbox_favorite)
        // The favourite checkbox becomes visible once the detail has loaded the shop.
        idleUntil { favorite.visibility == View.VISIBLE }
        assertEquals("駅前店", detail.get().findViewById<TextView>(R.id.text_view_shop_name).text.toString())
        assertEquals("千代田区丸の内1", detail.get().findViewById<TextView>(R.id.text_view_shop_address).text.toString())
        val tags = detail.get().findViewById<RecyclerView>(R.id.recycler_view_tag)
        // Unconstrained measuring, then a fixed layout, makes the tag rows available as children.
        tags.measure(0, 0)
        tags.layout(0, 0, 1000, 1000)
        assertEquals(listOf("駐車場あり", "調剤"), (0 until tags.childCount).map {
            tags.getChildAt(it).findViewById<TextView>(R.id.text_view_tag).text.toString()
        })
        assertEquals(detail.get().getString(R.string.ma_shop_detail_add_favorite), favorite.text.toString())

        // The test waits until the checkbox is enabled again before checking that it is ticked and
        // that its label has switched to "remove".
        favorite.performClick()
        idleUntil { favorite.isEnabled }
        assertTrue(favorite.isChecked)
        assertEquals(detail.get().getString(R.string.ma_shop_detail_remove_favorite), favorite.text.toString())
        // Pressing back must finish the detail, which is then taken down its lifecycle.
        detail.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(detail.get().isFinishing)
        detail.pause().stop().destroy()

        val menu = Robolectric.buildActivity(OtherFeatureListActivity::class.java).setup().get()
        // Taps the menu row labelled with the favourite-shops string, and then builds the activity
        // that the tap started.
        tap(menu.findViewById(R.id.recycler), menu.getString(R.string.favorite_shops))
        val favorites = Robolectric.buildActivity(NautilusFavoriteShopActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val list = favorites.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount == 1 }
        // A favourite's row shows the address without a distance.
        assertEquals(listOf("駅前店 | 千代田区丸の内1"), rows(list))
        // a favourite's row opens its detail
        tap(list, "駅前店")
        assertEquals(NautilusShopDetailActivity::class.java.name, shadowOf(favorites).nextStartedActivity.component!!.className)
    }

    @Test
    fun aShopThatCanNotBeReadShowsTheErrorDialogWhichClosesTheDetail() {
        // Shop 3 is removed after the results are listed, so the detail's request for it fails.
        val detail = openDetailFromTheResults("港店") { server.removeShop(3) }.get()
        // Waits until the error dialog fragment has been added under its tag.
        idleUntil { detail.supportFragmentManager.findFragmentByTag("shop_detail_error") != null }
        val dialog = (detail.supportFragmentManager.findFragmentByTag("shop_detail_error") as NautilusShopDetailErrorDialogFragment)
            .dialog as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming the error dialog finishes the detail activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { detail.isFinishing }
    }
}
