/*
 * Stored row form of a coupon; convert here and toRow on the domain coupon map between the two
 * forms.
 */
package li.yapp.sdk.features.coupon.data.db

import li.yapp.sdk.features.coupon.domain.YLCouponManager

/** A coupon's stored local state (dates in milliseconds, 0 when unset). */
data class YLCoupon(
    val couponId: String,
    val used: Boolean,
    val updatedDate: Long,
    val currentDate: Long,
    val expiration: Long,
    val lastUsedDate: Long,
    val consumable: Int,
    val availableToGetNew: Boolean
) {
    /**
     * Renamed on the JVM because the couponId property already emits getCouponId().
     */
    @JvmName("getCouponIdValue")
    fun getCouponId(): String = couponId

    fun convert(manager: YLCouponManager) = li.yapp.sdk.features.coupon.domain.YLCoupon(
        manager, couponId, used, updatedDate, lastUsedDate, availableToGetNew
    ).also {
        // Set through the property, not a setter, so converting a row triggers no save.
        it.currentDate = currentDate
        it.expiration = expiration
        it.consumable = consumable
    }
}
