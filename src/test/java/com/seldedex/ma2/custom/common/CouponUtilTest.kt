/*
 * Tests CouponUtil's publish flow for a code taken from a message. It uses a platform server for
 * initialization and a separate coupon server that the base URL is pointed at. setUp seeds one
 * prize coupon with the code BEACON40. The test publishes it, counts the prize coupons, and
 * publishes again to see the second attempt refused.
 */
package com.seldedex.ma2.custom.common

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.stubs.coupons.PlatformCouponServer
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CouponUtilTest {

    private lateinit var platform: PlatformServer
    private lateinit var coupons: PlatformCouponServer

    @Before
    fun setUp() {
        platform = PlatformServer()
        initializePlatform(RuntimeEnvironment.getApplication(), platform)
        coupons = PlatformCouponServer().start()
        // The base URL is set after initializePlatform, which installs the platform server, so
        // later API calls go to the coupon server.
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, coupons.url)
        coupons.addCoupon(PlatformCouponServer.CouponContent(
            id = 40, type = "prize", title = "来店特典", publishStart = "2020-01-01T00:00:00+09:00", code = "BEACON40"
        ))
    }

    @After
    fun tearDown() {
        coupons.stop()
        platform.stop()
    }

    private fun publish(message: String): String {
        var outcome: String? = null
        // getCouponCode turns the message into a code before publishCoupon sends it; success and
        // failure both set outcome, so awaitMain ends either way.
        CouponUtil().publishCoupon(CouponUtil().getCouponCode(message), object : CouponUtil.PublishCouponCallback {
            override fun onSuccess() { outcome = "published" }
            override fun onFailure(message: String) { outcome = message }
        })
        awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun aBeaconMessagesCodePublishesItsCouponOnce() {
        // The markup and the surrounding whitespace are stripped, which leaves BEACON40.
        assertEquals("published", publish("<p>\n  BEACON40 \t</p>"))
        var count: Int? = null
        CouponUtil().getPrizeCouponCount(null) { count = it }
        awaitMain { count != null }
        // The count is 1: the coupon that was just published.
        assertEquals(1, count)

        // the same code again publishes nothing more
        assertEquals("publishPrizeCoupon no coupon", publish("BEACON40"))
    }
}
