package com.seldedex.ma2.shop

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.BasicShopSearchWideMapActivity
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import com.seldedex.ma2.stubs.screens.ShadowLocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class ShopSearchTest {

    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        server.addShop(1, "駅前店", "千代田区丸の内1", 35.6812, 139.7671)
        server.addShop(2, "本町店", "中央区日本橋2", 35.6850, 139.7740)
        server.addShop(3, "港店", "港区芝3", 35.6550, 139.7500)
        ShadowLocationServices.location = ScreensTestSupport.location(35.6840, 139.7730)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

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
        val activity = Robolectric.buildActivity(BasicShopSearchViewActivity::class.java).setup().get()
        val list = activity.findViewById<android.widget.FrameLayout>(com.seldedex.ma2.R.id.shop_list_container).getChildAt(0) as RecyclerView
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(
            listOf("本町店 | 中央区日本橋2 / 143m", "駅前店 | 千代田区丸の内1 / 617m", "港店 | 港区芝3 / 3.8km"),
            rows(list)
        )

        activity.findViewById<android.widget.EditText>(com.seldedex.ma2.R.id.text_input_edit_search).setText("港区")
        activity.findViewById<View>(com.seldedex.ma2.R.id.button_search).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("港店 | 港区芝3 / 3.8km"), rows(list))
    }

    @Test
    fun theWideMapScreenListsTheShopsAroundTheUser() {
        ShadowLocationServices.location = ScreensTestSupport.location(35.6550, 139.7500)
        val activity = Robolectric.buildActivity(BasicShopSearchWideMapActivity::class.java).setup().get()
        val list = activity.findViewById<android.widget.FrameLayout>(com.seldedex.ma2.R.id.shop_list_container).getChildAt(0) as RecyclerView
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals("港店 | 港区芝3 / 0m", rows(list).first())
    }
}
