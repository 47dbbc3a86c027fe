/*
 * Tests the viewer that lists every icon group and checks that each icon row opens its target. The
 * platform is started once for the class; setUp seeds the favourites faq then wetan_game and
 * builds MainActivity. The test pushes TopIconsViewerFragment, reads the header titles and clicks
 * every non-header row in order. Each click is resolved to an activity start from nextStarted or
 * to a route taken from the list recordRoutes returns, and the results are compared with URL
 * strings, the lineuser route and activity class names.
 */
package com.seldedex.ma2.custom.view.topIcons

import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.common.TopIconGroupType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.view.HomeTestSupport
import com.seldedex.ma2.view.HomeTestSupport.nextStarted
import com.seldedex.ma2.view.HomeTestSupport.row
import com.seldedex.ma2.view.HomeTestSupport.settle
import com.seldedex.ma2.app.MAApplication
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.annotation.Config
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

@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class TopIconsViewerFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        HomeTestSupport.awaitApplication()
        HomeTestSupport.resetViewModelFactory()
        // These two favourites lead the list, so the expected targets begin with their pages.
        WelciaSharedManager(app).topIconList = listOf("faq", "wetan_game")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        HomeTestSupport.releaseApplication()
    }

    @Test
    fun listsEveryIconGroupAndEachIconOpensItsTarget() {
        // opened is a list the recorded routes go into; each click takes the last one out.
        val opened = HomeTestSupport.recordRoutes("lineuser")
        val manager = controller.get().supportFragmentManager
        manager.beginTransaction().replace(R.id.home_main_content_view, TopIconsViewerFragment()).addToBackStack("viewer").commit()
        manager.executePendingTransactions()
        // settle runs pending work so the adapter has its rows before they are read.
        settle()
        val viewer = manager.findFragmentById(R.id.home_main_content_view) as TopIconsViewerFragment
        val list = viewer.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as com.seldedex.ma2.custom.adapter.TopIconsViewerAdapter
        val icons = (0 until adapter.itemCount).filter { !adapter.isHeader(it) }
        val headers = (0 until adapter.itemCount).filter { adapter.isHeader(it) }
            .map { row(list, it).findViewById<android.widget.TextView>(R.id.headerTitle).text.toString() }
        assertEquals(listOf("お気に入り", "サービス", "WAON・Vポイント", "情報"), headers)

        // the favourites first, then each group's other icons: every tap opens its page, route or screen
        val targets = icons.map { position ->
            row(list, position).performClick()
            settle()
            // An activity start wins over a route, and "nothing" marks a row that opened neither,
            // so a dead row shows up as a mismatch instead of shortening the list.
            nextStarted() ?: opened.removeLastOrNull() ?: "nothing"
        }
        fun url(id: Int) = app.getString(id)
        // Favourites first, then each group's other icons; WaonRegisterActivity appears twice
        // because two icons open that screen.
        val expected = listOf(
            url(R.string.waon_faq_url), url(R.string.wetan_game_url),
            url(R.string.music_welcia_url), url(R.string.karada_welcia_url),
            url(R.string.welcia_netshop), url(R.string.outi_welcia), url(R.string.healthcare_reserve_url), "lineuser",
            url(R.string.waon_menu_exchange), url(R.string.waon_menu_exchange_detail_link), url(R.string.tsite_point_history),
            WaonRegisterActivity::class.java.name, WaonRegisterActivity::class.java.name,
            url(R.string.healthcare_inform_url), url(R.string.cosmetics_inform_url), url(R.string.nursingcare_inform_url),
            url(R.string.recommendation_recipe_url),
            url(R.string.faq_url)
        )
        assertEquals(expected, targets)
        // One row for every icon type outside the OTHER group, so favourites are not repeated in
        // their own groups.
        assertEquals(TopIconType.values().count { it.groupType != TopIconGroupType.OTHER } , targets.size)
        // Clicking the rows leaves the viewer fragment added.
        assertTrue(viewer.isAdded)
    }
}
