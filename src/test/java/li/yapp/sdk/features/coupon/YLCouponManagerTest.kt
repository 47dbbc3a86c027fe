/*
 * Checks that YLCouponManager merges per-coupon state kept on the device with each feed it builds
 * from, and that this state outlives a manager instance, since the steps below use new managers on
 * the same context. Deleting one coupon's local data resets only that coupon.
 */
package li.yapp.sdk.features.coupon

import java.util.Date
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLCouponManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun entry(id: String, vararg state: Pair<String, String>): YLCouponJSON.Entry {
        // Each pair becomes a category whose scheme ends in ?key and whose term is the value; with
        // no pairs the category array is empty.
        val categories = state.joinToString(",") { (key, term) -> """{"scheme":"https://service.example/#!/coupon?$key","term":"$term"}""" }
        return YLGsonUtil.gson().fromJson("""{"id":"$id","category":[$categories]}""", YLCouponJSON.Entry::class.java)
    }

    @Test
    fun localStateIsMergedWithEachFeedAndKeptAcrossManagers() {
        val firstFeed = Date(1_000_000L)
        YLCouponManager(context).buildCoupon(
            entry("c1", "open-date" to "900000", "used" to "true", "last-used-date" to "950000", "consumable" to "3",
                "expiration" to "2030-01-01T00:00:00+00:00"),
            firstFeed
        )

        // a later feed from the server: the coupon is no longer new, used stays set, no count keeps 3
        val secondFeed = Date(2_000_000L)
        val manager = YLCouponManager(context)
        // This feed says used is false and leaves out the other keys. The asserts below still
        // expect the open date, used flag, last used date, count and expiration stored from the
        // first feed, and currentDate is the feed date passed in.
        val c1 = manager.buildCoupon(entry("c1", "used" to "false"), secondFeed)
        assertEquals(900_000L, c1.updatedDate)
        assertEquals(2_000_000L, c1.currentDate)
        assertTrue(c1.used)
        assertEquals(950_000L, c1.lastUsedDate)
        assertEquals(3, c1.consumable)
        assertEquals(1_893_456_000_000L, c1.expiration)
        // the detail feed with no count keeps 3 as well
        val detail = YLGsonUtil.gson().fromJson("""{"id":"c1","category":[]}""", YLCouponDetailJSON.Feed::class.java)
        assertEquals(3, manager.buildCoupon(detail, secondFeed).consumable)

        val c2 = manager.buildCoupon(entry("c2", "available" to "false"), secondFeed)
        // A coupon seen for the first time takes the feed date as its updated date.
        assertEquals(2_000_000L, c2.updatedDate)
        assertEquals(false, c2.availableToGetNew)

        manager.deletesLocalData(listOf("c1")).blockingAwait()
        // c1 is new again, while c2 keeps its stored date.
        assertTrue(YLCouponManager(context).getCoupon("c1").isNew)
        assertEquals(2_000_000L, YLCouponManager(context).getCoupon("c2").updatedDate)
    }
}
