/*
 * Checks two screens that open outside pages. FaqActivity's three recyclers are laid out
 * off-screen, and each row is clicked in order. After each click, the URL of the next started
 * activity is compared with the expected page string. PrescriptionFragment is placed in a
 * two-destination navigation graph, where it must open its page and then return to the start
 * destination.
 */
package com.seldedex.ma2.custom.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WelciaSharedManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class FaqAndPrescriptionTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A RecyclerView creates child views only after measure and layout. Laying it out 1080 by
     * 20000 pixels makes it tall enough for every row to be bound at once, so the children are all
     * the rows.
     */
    private fun rows(recycler: RecyclerView): List<View> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * Joins the text of every TextView under the row, depth-first. The result serves as the row's
     * title in assertion messages.
     */
    private fun title(row: View): String = when (row) {
        is TextView -> row.text.toString()
        is ViewGroup -> (0 until row.childCount).joinToString("") { title(row.getChildAt(it)) }
        else -> ""
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call sees only the
     * activity started since the last call. It returns null when nothing was started.
     */
    private fun openedUrl(): String? = shadowOf(context).nextStartedActivity?.data?.toString()

    @Test
    fun eachFaqRowOpensItsPage() {
        WelciaSharedManager(context).referenceNumber = "4000000001"
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val recyclers = listOf(R.id.faq_waon_recycler, R.id.faq_t_recycler, R.id.faq_other_recycler)
            .map { activity.findViewById<RecyclerView>(it) }
        // The adapters fill asynchronously, so rows are read only after all three lists report
        // items.
        idleUntil { recyclers.all { (it.adapter?.itemCount ?: 0) > 0 } }
        // There is one entry per row, in recycler order: six for the first list, six for the
        // second and one for the last, 13 in all. Index 5 is null because that row shows the
        // member id, and clicking it must start no activity.
        val pages = listOf(
            R.string.faq_waon_register_url, R.string.faq_waon_issue_url, R.string.faq_waon_coupon_url,
            R.string.faq_waon_point_url, R.string.faq_waon_other_url, null,
            R.string.faq_unable_yahoo_login_url, R.string.faq_unable_tel_login_url, R.string.faq_not_exist_t_card_url,
            R.string.faq_unreadable_mobile_t_card_url, R.string.faq_unable_display_mobile_t_card_url,
            R.string.faq_other_t_point_url, R.string.faq_campaign_url
        )
        val allRows = recyclers.flatMap { rows(it) }
        assertEquals(pages.size, allRows.size)
        assertEquals(context.getString(R.string.faq_waon_member_id, "4000000001"), title(allRows[5]))
        // Comparing openedUrl after every click also catches a row that opens nothing, or one that
        // opens a neighbour's page.
        allRows.zip(pages).forEach { (row, page) ->
            row.performClick()
            assertEquals(title(row), page?.let { context.getString(it) }, openedUrl())
        }
    }

    @Test
    fun prescriptionRouteOpensThePageAndLeavesTheBackStack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The container carries the home_main_content_view id, and the NavHostFragment is made the
        // primary navigation fragment so that it handles back navigation.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.home_main_content_view })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.home_main_content_view, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = host.navController
        // Destination 1 is a blank start page, and destination 2 is the fragment under test.
        controller.graph = controller.navigatorProvider.navigation(id = 10, startDestination = 1) {
            fragment<Fragment>(1) {}
            fragment<PrescriptionFragment>(2) {}
        }
        controller.navigate(2)
        // The fragment leaves after opening its page, so the test waits for the start destination
        // before checking which URL was opened.
        idleUntil { controller.currentDestination?.id == 1 }
        assertEquals(context.getString(R.string.tab_prescription), openedUrl())
    }
}
