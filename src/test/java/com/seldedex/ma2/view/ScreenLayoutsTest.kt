/*
 * Opens each screen reachable from the home at a fixed 411 by 891 dp size and checks that its
 * visible texts and tappable views have size, stay inside the window and do not cover one another.
 * Activities are built through start, which records them so tearDown finishes them. Fragments go
 * into a bare AppCompatActivity through host. assertUnobstructed gathers the leaf views with
 * shown, measures each with rect in window coordinates, and then compares every pair by its
 * globally visible rectangle, so parts a scrolling parent clips away are ignored.
 */
package com.seldedex.ma2.view

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.custom.view.OtherFeatureListActivity
import com.seldedex.ma2.custom.view.coupon.DetailActivity
import com.seldedex.ma2.stubs.coupons.PlatformCouponServer
import com.seldedex.ma2.view.HomeTestSupport.idleUntil
import com.seldedex.ma2.view.HomeTestSupport.settle
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screens drawn on a phone after the program's start: each text and button shows, inside the window, on top of no other. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class, qualifiers = "w411dp-h891dp")
class ScreenLayoutsTest {
    companion object {
        /**
         * The platform is shared by every test in the class: it starts before the first test and
         * stops after the last.
         */
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity that start builds is kept here so that tearDown can finish it and none
     * outlives its test.
     */
    private val activities = mutableListOf<Activity>()

    @Before
    fun setUp() {
        // The view-model factory is reset only after the application is ready, so each screen
        // builds fresh view models; the screens then find a reference number in the shared store.
        HomeTestSupport.awaitApplication()
        HomeTestSupport.resetViewModelFactory()
        WelciaSharedManager(app).referenceNumber = "7000000001"
    }

    @After
    fun tearDown() {
        activities.forEach { it.finish() }
        HomeTestSupport.releaseApplication()
    }

    /**
     * Runs the activity through its full setup lifecycle, records it for tearDown and lets pending
     * main-looper work settle before returning it. A null intent leaves the activity with its
     * default intent.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { activities.add(it); settle() }

    /**
     * The plain activity's content is a FrameLayout carrying the home content id, so a fragment
     * that expects that container can be replaced into it. The code waits until the fragment's
     * view exists before settling.
     */
    private fun host(fragment: Fragment): AppCompatActivity = start(AppCompatActivity::class.java).apply {
        setContentView(FrameLayout(this).apply { id = R.id.home_main_content_view })
        supportFragmentManager.beginTransaction().replace(R.id.home_main_content_view, fragment).commit()
        idleUntil { fragment.view != null }
        settle()
    }

    /** The views a user reads or taps: texts with words, and tappable views that hold no others. */
    private fun shown(view: View): List<View> = when {
        // A view that is not shown hides its whole subtree, so nothing below it is checked.
        !view.isShown -> emptyList()
        // A group yields its shown leaves. Only when it has none does it count itself, and only if
        // it is clickable. A clickable group that wraps a text therefore reports the text, not
        // both.
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            .ifEmpty { if (view.hasOnClickListeners()) listOf(view) else emptyList() }
        // Because && binds before ||, a clickable leaf counts even without text, while a text view
        // counts only when its words are not blank.
        view is TextView && view.text.isNotBlank() || view.hasOnClickListeners() -> listOf(view)
        else -> emptyList()
    }

    /**
     * Position comes from getLocationInWindow, size from width and height. For example, a view at
     * (16, 200) sized 100 by 48 gives Rect(16, 200, 116, 248).
     */
    private fun rect(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * Walks the ancestors until the first parent that is not a View, which is the view root. It is
     * true if any ancestor is a scrolling container.
     */
    private fun scrolls(view: View): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it is ScrollView || it is NestedScrollView || it is RecyclerView }

    /**
     * Failure messages name the view by its quoted text. Failing that, they use the resource entry
     * name of its id; when that lookup throws, as it does for an id with no entry, they fall back
     * to the class's simple name.
     */
    private fun name(view: View): String =
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { "\"$it\"" }
            ?: runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    /**
     * The decor view stands for the window. Its width and height bound every leaf, and its
     * findViewById locates the view each label names.
     */
    private fun assertUnobstructed(screen: String, activity: Activity) {
        val window = activity.window.decorView
        val views = shown(window)
        assertTrue("$screen shows nothing", views.isNotEmpty())
        for (view in views) {
            val r = rect(view)
            assertTrue("$screen: ${name(view)} has no room: $r", r.width() > 0 && r.height() > 0)
            // A leaf may reach below the window only when some ancestor scrolls, since the user
            // can bring it into view.
            assertTrue("$screen: ${name(view)} is outside the window: $r",
                r.left >= 0 && r.top >= 0 && r.right <= window.width && (r.bottom <= window.height || scrolls(view)))
            // a button's word shows only with its button
            if (view is TextView && view.labelFor != View.NO_ID)
                assertTrue("$screen: ${name(view)} shows without its button", window.findViewById<View>(view.labelFor).isShown)
        }
        // b runs only over the views after a, so each unordered pair is compared once.
        for ((i, a) in views.withIndex()) for (b in views.drop(i + 1)) {
            // a button's word laid on it
            val label = (a is TextView && a.labelFor == b.id && b.id != View.NO_ID) || (b is TextView && b.labelFor == a.id && a.id != View.NO_ID)
            // what a scrolling parent clips away is not shown
            val (ra, rb) = Rect().takeIf { a.getGlobalVisibleRect(it) } to Rect().takeIf { b.getGlobalVisibleRect(it) }
            // A pair passes when one labels the other, when either has no visible part, or when
            // their visible rects do not intersect. Rect.intersects uses strict comparisons, so
            // rects that only share an edge pass.
            assertTrue("$screen: ${name(a)} $ra and ${name(b)} $rb overlap", label || ra == null || rb == null || !Rect.intersects(ra, rb))
        }
    }

    @Test
    fun eachScreenShowsItsTextsAndButtonsUnobstructed() {
        val main = start(MainActivity::class.java)
        // The home is a fragment in the main activity's content view and appears after the
        // activity starts, so the test waits for that fragment's view.
        idleUntil("home") { main.supportFragmentManager.findFragmentById(R.id.home_main_content_view)?.view != null }
        settle()
        assertUnobstructed("home", main)
        assertUnobstructed("my page", host(MyPageFragment()))
        assertUnobstructed("other menu", start(OtherFeatureListActivity::class.java))
        assertUnobstructed("id link success", host(IdLinkUpdateSuccessFragment()))
        assertUnobstructed("id link success (both cards)", host(IdLinkUpdateSuccessTWaonFragment()))
        assertUnobstructed("member link success", host(WelciaLinkSuccessFragment()))
        assertUnobstructed("survey", start(UserAttributeActivity::class.java))

        // The coupon detail loads from a server at the base URL property. Giving it a category and
        // a coupon in that category leaves the detail with a title to load.
        val coupons = PlatformCouponServer().start()
        try {
            System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, coupons.url)
            coupons.addCategory(3, "食品")
            coupons.addCoupon(PlatformCouponServer.CouponContent(
                id = 12, type = "common", title = "10%引き", publishStart = "2020-01-01T00:00:00+09:00",
                barcode = "4901234567894", text = "<p>対象商品</p>", categoryIds = listOf(3)
            ))
            NautilusCoupon.router.register(NautilusCouponScreenType.COUPON_DETAIL, DetailActivity::class.java)
            // Drains the activities started so far, so the next one read is the one the navigation
            // below starts.
            while (shadowOf(app).nextStartedActivity != null) continue
            // navigate returns true once the route is handled. The activity it starts supplies the
            // intent the detail is built from.
            assertTrue(NautilusNavigation.navigate("common_coupon:12"))
            val detail = start(DetailActivity::class.java, shadowOf(app).nextStartedActivity)
            // Checking only after the title label fills keeps the layout check from running on an
            // empty screen.
            idleUntil("coupon") { detail.findViewById<TextView>(R.id.coupon_title_label)?.text?.isNotEmpty() == true }
            settle()
            assertUnobstructed("coupon detail", detail)
        } finally {
            // The coupon server is stopped even when an assertion above fails.
            coupons.stop()
        }
    }
}
