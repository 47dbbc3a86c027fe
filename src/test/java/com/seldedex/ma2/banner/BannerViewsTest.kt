/*
 * Exercises the banner list and carousel views against a local screens server holding one category
 * with three banners, one for each link kind: in-app, external web and webview. setUp seeds the
 * server, builds a host activity and flushes any action log left by earlier tests, so each test
 * sees only its own impressions and taps. The list test lays out the RecyclerView and taps every
 * row. It checks the listener calls and the browser intent, then flushes the log to read the
 * impressions and taps back from the server.
 */
package com.seldedex.ma2.banner

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerViewsTest {

    private lateinit var server: PlatformScreensServer
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        // Category 5 gets the alias top_w, which topCategory uses to find it.
        server.addBannerCategory(5, "トップ", "top_w")
        server.addBanner(5, 51, "スタンプ", "internal", "stamp:3")
        server.addBanner(5, 52, "セール", "web", "https://example.com/sale")
        server.addBanner(5, 53, "特集", "webview", "https://example.com/feature")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The action log outlives a single test, so anything queued earlier is sent first and the
        // server's record is then cleared.
        flush() // what earlier tests left
        server.bannerActionLogs.clear()
    }

    /**
     * Sends the queued banner action logs and waits for success; the failure callbacks leave
     * flushed false, so idleUntil keeps waiting rather than passing.
     */
    private fun flush() {
        var flushed = false
        NautilusBanner.flushBannerActionLog(object : NautilusBanner.BannerLogResponseListener {
            override fun onSuccess(result: Unit) { flushed = true }
            override fun onApiProcessFailure(error: BannerApiError) = Unit
            override fun onFailure(exception: Exception) = Unit
        })
        idleUntil { flushed }
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

    /**
     * Fetches the category list from the server and picks the one with alias top_w; first throws
     * if no such category came back.
     */
    private fun topCategory(): BannerCategory {
        var found: BannerCategory? = null
        NautilusBanner.getBannerCategoryList(object : NautilusBanner.CategoryListResponseListener {
            override fun onSuccess(result: List<BannerCategory>) {
                found = result.first { it.alias == "top_w" }
            }
            override fun onApiProcessFailure(error: BannerApiError) = Unit
            override fun onFailure(exception: Exception) = Unit
        })
        idleUntil { found != null }
        return found!!
    }

    @Test
    fun bannersAreShownAndTheirTapsOpenTheirLinks() {
        val taps = mutableListOf<String>()
        val view = NautilusBanner.getBannerListView(activity)
        view.setBannerActionListener(object : NautilusBannerViewActionListener {
            override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
                taps += "app:${link.transParam}"
            }
            override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
                taps += "web:${link.linkUrl}"
                // Returning false leaves the external link to the view, which opens it with an
                // ACTION_VIEW intent, as the assertions below check.
                return false
            }
            override fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
                taps += "webview:${link.linkUrl}"
                // Returning true marks the webview link as handled, so no activity is started for
                // it.
                return true
            }
        })
        view.setCurrentBannerCategory(topCategory())
        activity.setContentView(view)
        idleUntil { view.bannerCount == 3 }
        val list = view.findViewById<RecyclerView>(R.id.list)
        // Measuring and laying out the list at an exact 1000 by 3000 size makes it create the row
        // views, so getChildAt can reach all three rows to click them.
        list.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1000, 3000)
        (0 until 3).forEach { list.getChildAt(it).performClick() }

        assertEquals(listOf("app:stamp:3", "web:https://example.com/sale", "webview:https://example.com/feature"), taps)
        // the external link the app left unhandled opens in the browser; the handled one opens nothing
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/sale", opened.dataString)
        assertNull(shadowOf(activity).nextStartedActivity)

        flush()
        // All three impressions come first, in banner order, followed by the three taps in the
        // order they were clicked.
        assertEquals(
            listOf("impression" to 51, "impression" to 52, "impression" to 53, "tap" to 51, "tap" to 52, "tap" to 53),
            server.bannerActionLogs.map { it.getString("action") to it.getInt("banner_id") }
        )
    }

    @Test
    fun theCarouselPagesThroughTheCategorysBanners() {
        val carousel = NautilusBanner.getBannerCarouselView(activity)!!
        carousel.setCurrentBannerCategory(topCategory())
        activity.setContentView(carousel)
        idleUntil { carousel.bannerCount == 3 }
        // The indicator shows the current page over the banner count and starts at page 1.
        assertEquals("1 / 3", carousel.findViewById<TextView>(R.id.page_indicator).text.toString())
    }
}
