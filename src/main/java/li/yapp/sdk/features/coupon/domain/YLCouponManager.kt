/*
 * Keeps an in-memory cache of coupon domain objects keyed by coupon id, filled on demand from the
 * Orma database, and updates those objects from coupon feed JSON. Both buildCoupon overloads first
 * fetch the cached coupon through getCoupon and then copy dates, expiration, used state,
 * consumable count and availability from the parsed category onto it. Because the cache returns
 * the same instance each time, repeated builds for one id change one shared object until clear()
 * drops the cache. save writes one coupon back through upsert, and deletesLocalData removes rows
 * by id.
 */
package li.yapp.sdk.features.coupon.domain

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.observable.ObservableFromIterable
import java.util.Date
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON

class YLCouponManager (val context: Context) {

    private val database = OrmaDatabase.builder(context).build()

    /**
     * clear() replaces this map rather than emptying it, so the next lookup reads the database
     * again.
     */
    private var coupons: MutableMap<String, YLCoupon> = HashMap()

    fun clear() {
        coupons = HashMap()
    }

    /**
     * クーポンリスト取得
     * @return クーポンリスト
     */
    fun readAllLocalData(): Single<List<li.yapp.sdk.features.coupon.data.db.YLCoupon>> {
        // Single.just takes an already computed value, so the query runs when this method is
        // called, not on subscribe.
        return Single.just(database.relationOfYLCoupon().selector()
                .toList())
    }

    fun getCoupon(id: String): YLCoupon {
        if (!coupons.containsKey(id)) {
            // On a cache miss this blocks the calling thread and converts every stored row, but
            // only the requested id is cached. A different uncached id repeats the full read.
            val ormCoupons = readAllLocalData().blockingGet()

            val yCoupons = HashMap<String, YLCoupon>()
            for (ormCoupon in ormCoupons) {
                yCoupons[ormCoupon.getCouponId()] = ormCoupon.convert(this)
            }
            if (yCoupons.containsKey(id)) {
                coupons[id] = yCoupons.getValue(id)
            } else {
                // With no stored row, a new coupon with fixed default arguments is cached, so
                // later calls skip the database.
                coupons[id] = YLCoupon(this, id, false, 0, 0, false)
            }
        }
        return coupons.getValue(id)
    }

    /**
     * クーポン情報削除
     * @param idList delete対象のIDリスト
     */
    fun deletesLocalData(idList: List<String>): Completable {
        // Nothing is deleted until the Completable is subscribed. It completes once every deletion
        // completes, fails on the first failing one, and completes at once for an empty list.
        return ObservableFromIterable<String>(idList)
                .flatMapCompletable { database.relationOfYLCoupon().deleteByCouponId(it) }
    }

    fun buildCoupon(entry: YLCouponJSON.Entry, feedUpdatedDate: Date): YLCoupon {
        val yCoupon = getCoupon(entry.id)
        val category = entry.getParsedCategory(context)

        // 更新日時
        val openDate = category.openDate
        // The updated date is set only for a new coupon, preferring the category's openDate and
        // falling back to the feed date.
        if (yCoupon.isNew) {
            if (openDate != null) {
                yCoupon.setUpdatedDate(openDate.toLong())
            } else {
                yCoupon.setUpdatedDate(feedUpdatedDate)
            }
        }
        // Unlike the updated date, the current date is overwritten on every build.
        yCoupon.setCurrentDate(feedUpdatedDate)
        // expiration date
        val expiration = category.expiration
        if (expiration != null) {
            yCoupon.setExpiration(context, expiration)
        }
        // used
        if (category.used) {
            // Used can only be switched on here and is never reset to false.
            yCoupon.setUsed(true)

            val lastUsedDate = category.lastUsedDate
            if (lastUsedDate != null) {
                yCoupon.setLastusedDate(lastUsedDate.toLong())
            }
        }
        // consumable
        val consumable = category.consumable
        // A consumable value of -1 leaves the coupon's stored count unchanged.
        if (consumable != -1) {
            yCoupon.setConsumable(consumable)
        }
        yCoupon.setAvailableToGetNew(category.available)
        return yCoupon
    }

    /**
     * Same update steps as the entry overload, driven by a detail feed.
     */
    fun buildCoupon(feed: YLCouponDetailJSON.Feed, feedUpdatedDate: Date): YLCoupon {
        val yCoupon = getCoupon(feed.id)
        val category = feed.getParsedCategory(context)

        // 更新日時
        val updatedDate = category.openDate
        if (yCoupon.isNew) {
            if (updatedDate != null) {
                yCoupon.setUpdatedDate(updatedDate.toLong())
            } else {
                yCoupon.setUpdatedDate(feedUpdatedDate)
            }
        }
        yCoupon.setCurrentDate(feedUpdatedDate)
        // expiration date
        val expiration = category.expiration
        if (expiration != null) {
            yCoupon.setExpiration(context, expiration)
        }
        // used
        if (category.used) {
            yCoupon.setUsed(true)
            val lastUsedDate = category.lastUsedDate
            if (lastUsedDate != null) {
                yCoupon.setLastusedDate(lastUsedDate.toLong())
            }
        }
        // consumable
        val consumable = category.consumable
        if (consumable != -1) {
            yCoupon.setConsumable(consumable)
        }
        yCoupon.setAvailableToGetNew(category.available)
        return yCoupon
    }

    /** Stores a coupon's local state. */
    fun save(coupon: YLCoupon) {
        // Upsert inserts the row or replaces the one already stored for the coupon.
        database.relationOfYLCoupon().upsert(coupon.toRow())
    }

    companion object

}
