/*
 * Drives TopContentManager.fetchBanners against a local screens server seeded with five banner
 * categories, and records what each of its five callbacks receives. Each Recorder writes into one
 * shared map under its own key. fetch waits until the expected number of keys is present, then
 * returns the map. The test then checks which category's banners reach the top callback for each
 * chosen service, and that an empty category and an unset service both arrive as failures.
 */
package com.seldedex.ma2.custom.manager

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TopContentManagerTest {

    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        server = ScreensTestSupport.startPlatform()
        // Categories 1 and 2 hold the top banners for the two services, and their aliases are what
        // the top callback must report back. Category 4 gets no banner, so the news callback sees
        // an empty category.
        server.addBannerCategory(1, "トップT", "top_t")
        server.addBanner(1, 11, "T特集", "web", "https://example.com/t")
        server.addBannerCategory(2, "トップW", "top_w")
        server.addBanner(2, 21, "W特集", "internal", "stamp:3")
        server.addBanner(2, 22, "Wセール", "webview", "https://example.com/w")
        server.addBannerCategory(3, "キャンペーン", "top_campaign")
        server.addBanner(3, 31, "キャンペーン", "web", "https://example.com/c")
        server.addBannerCategory(4, "お知らせ", "top_news")
        server.addBannerCategory(5, "広告", "top_ad_banner")
        server.addBanner(5, 51, "広告", "webview", "https://example.com/ad")
    }

    @After
    fun tearDown() = ScreensTestSupport.stopPlatform(server)

    /** Records what each callback hears: the banners' titles, or "failure". */
    private class Recorder(private val name: String, private val heard: MutableMap<String, Any>) :
        TopContentManager.FetchBannerCallback {
        override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
            // The alias is stored with the titles, so a mismatch shows which category answered and
            // not only which banners arrived.
            heard[name] = category.alias to bannerList.map { it.bannerManageTitle }
        }

        override fun onFailure() {
            heard[name] = "failure"
        }
    }

    private fun fetch(serviceType: ServiceType, expected: Int): Map<String, Any> {
        val heard = mutableMapOf<String, Any>()
        TopContentManager().fetchBanners(
            serviceType,
            Recorder("category", heard),
            Recorder("top", heard),
            Recorder("campaign", heard),
            Recorder("news", heard),
            Recorder("ad", heard)
        )
        // The wait is on the number of keys rather than on a delay. In every case below, only four
        // of the five callbacks report, so each call passes 4.
        idleUntil { heard.size == expected }
        return heard
    }

    @Test
    fun fetchesTheTopBannersOfTheChosenServiceWithCampaignNewsAndAdBanners() {
        assertEquals(
            mapOf(
                "top" to ("top_w" to listOf("W特集", "Wセール")),
                "campaign" to ("top_campaign" to listOf("キャンペーン")),
                // an empty category is a failure, so the home hides its news row
                "news" to "failure",
                "ad" to ("top_ad_banner" to listOf("広告"))
            ),
            fetch(ServiceType.ServiceWAON, 4)
        )
        // With the other service, the top callback receives category 1 and its single banner
        // instead.
        assertEquals("top_t" to listOf("T特集"), fetch(ServiceType.ServiceT, 4)["top"])
        // no service chosen: no top banners, the category callback fails
        val none = fetch(ServiceType.ServiceNone, 4)
        assertEquals("failure", none["category"])
        // The top callback never fires without a service, so its key is absent and the map lookup
        // returns null.
        assertEquals(null, none["top"])
    }
}
