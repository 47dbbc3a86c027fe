/*
 * Checks that TCouponManager counts one member's coupons only from deliveries it has not yet
 * reported, against back ends started before each test and stopped after it.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TCouponManagerTest {
    private lateinit var context: Context
    private lateinit var backEnds: MemberBackEndStandIns

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // start() yields the handle kept here, which tearDown later stops.
        backEnds = MemberBackEndStandIns(context).start()
    }

    @After
    fun tearDown() = backEnds.stop()

    @Test
    fun couponCountCountsOnlyCouponsSinceTheLastCheck() = runBlocking {
        backEnds.tCoupon.deliver("3000000001", "20240101090000")
        backEnds.tCoupon.deliver("3000000001", "20240102090000")
        backEnds.tCoupon.deliver("3000000002", "20240102090000")
        val manager = TCouponManager()
        // Two of the three deliveries belong to member 3000000001, so the first query gives "2".
        // After one more delivery, the second query gives "1", because the earlier two were
        // already counted.
        assertEquals("2", manager.getNewTCouponCount(context, "3000000001")!!.coupon_count)
        backEnds.tCoupon.deliver("3000000001", "20991231235959")
        assertEquals("1", manager.getNewTCouponCount(context, "3000000001")!!.coupon_count)
    }
}
