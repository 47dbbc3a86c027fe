/*
 * Steps through the four rows of MyPageFragment as each link flag in WelciaSharedManager is set,
 * and checks which row is enabled and what each tap opens. Each stage opens a new page, so its
 * rows are drawn from the flags current at that moment. steps lays the list out until all four
 * rows exist, and state reads a row as disabled, done or enabled from its cover and icon.
 */
package com.seldedex.ma2.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var backEnds: MemberBackEndStandIns
    private lateinit var shared: WelciaSharedManager
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        backEnds = MemberBackEndStandIns(context).start()
        shared = WelciaSharedManager(context)
        // The back ends look the member up by this reference number.
        shared.referenceNumber = "7000000001"
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.home_main_content_view })
    }

    @After
    fun tearDown() = backEnds.stop()

    private fun idle() {
        // Runs the looper 20 times, with a 10 ms sleep after each run, so background calls can
        // answer. It does not wait on any condition.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun open(): MyPageFragment {
        val page = MyPageFragment()
        // Each open adds a new page on the back stack over the container.
        activity.supportFragmentManager.beginTransaction().replace(R.id.home_main_content_view, page).addToBackStack("myPage").commit()
        idle()
        return page
    }

    /** The four step rows. */
    private fun steps(page: Fragment): List<View> {
        val recycler = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Measuring exactly at 1080 by 20000 makes the list tall enough to lay out all four
            // rows at once.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 20000)
            // The loop retries until the rows exist or 10 seconds have passed.
            if (recycler.childCount == 4) return (0 until 4).map { recycler.getChildAt(it) }
            if (System.currentTimeMillis() > end) fail("no steps")
            idle()
        }
    }

    private fun state(row: View): String = when {
        // The cover is checked first, so a covered row reads as disabled even if its done icon is
        // visible.
        row.findViewById<View>(R.id.step_disable_cover).visibility == View.VISIBLE -> "disabled"
        row.findViewById<View>(R.id.icon_done).visibility == View.VISIBLE -> "done"
        else -> "enabled"
    }

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.home_main_content_view)

    @Test
    fun theFourStepsOpenInTurnAsTheCardsAreLinked() {
        // step 1: register the point card
        var page = open()
        // At first only the first step is enabled.
        assertEquals(listOf("enabled", "disabled", "disabled", "disabled"), steps(page).map { state(it) })
        steps(page)[0].performClick()
        // The first step starts WaonRegisterActivity for a result and marks the intent as coming
        // from the page.
        val register = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WaonRegisterActivity::class.java.name, register.component!!.className)
        assertTrue(register.getBooleanExtra("INTENT_FROM_MYPAGE", false))
        shared.waonLinkStatus = true
        // waonLinkStatus is set before the result is delivered, so the page sees the card as
        // registered when it handles the result.
        shadowOf(activity).receiveResult(register, Activity.RESULT_OK, null)
        idle()

        // step 2: the T card link is asked of the home screen below
        page = open()
        assertEquals(listOf("done", "enabled", "disabled", "disabled"), steps(page).map { state(it) })
        var asked = false
        // The back stack depth is recorded before the tap, so the pop the tap makes can be
        // checked.
        val depth = activity.supportFragmentManager.backStackEntryCount
        // The listener is tied to the activity's lifecycle and only records that the page sent its
        // request.
        activity.supportFragmentManager.setFragmentResultListener(MyPageFragment.FRAGMENT_REQUEST_KEY, activity) { _, _ -> asked = true }
        steps(page)[1].performClick()
        idle()
        assertTrue(asked)
        // Asking for the second step also pops one entry off the back stack.
        assertEquals(depth - 1, activity.supportFragmentManager.backStackEntryCount)

        // step 3: with both cards linked and no membership yet (the member API says so), the terms
        shared.tLinkStatus = TCardLinkStatus.LinkTCard
        // With tLinkStatus set to LinkTCard, the first two steps read as done.
        page = open()
        assertEquals(listOf("done", "done", "enabled", "disabled"), steps(page).map { state(it) })
        steps(page)[2].performClick()
        idle()
        // The third step opens the member terms fragment.
        assertTrue(current() is TermsOfUseRegisterWelciaMemberFragment)

        // step 4: a member links the member id
        shared.welciaLinkStatus = true
        // Once welciaLinkStatus is set, the fourth step becomes enabled.
        page = open()
        assertEquals(listOf("done", "done", "done", "enabled"), steps(page).map { state(it) })
        steps(page)[3].performClick()
        idle()
        // The fourth step opens the point terms fragment.
        assertTrue(current() is TermsOfUseRegisterWaonPointFragment)
    }
}
