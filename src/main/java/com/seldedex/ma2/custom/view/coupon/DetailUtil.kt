/*
 * Maps a coupon to its CouponUseInfo by coupon type and derives its UseStatus by comparing the
 * current date with parsed use, publish and post-use validity dates and checking its sheet limit.
 * All date strings are parsed with one offset-aware pattern.
 */
package com.seldedex.ma2.custom.view.coupon

import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.custom.CustomUtility
import java.text.SimpleDateFormat
import java.util.Locale

object DetailUtil {
    /**
     * Prize coupons with an exchangeId get the prize-shop info built with that id; prize coupons
     * without one and any unlisted type fall back to the common info.
     */
    fun couponUseInfo(coupon: Coupon): CouponUseInfo = when (coupon.couponType) {
        CouponType.COMMON -> CouponUseInfo.CommonCouponUseInfo(coupon)
        CouponType.PRIVATE -> CouponUseInfo.PrivateCouponUseInfo(coupon)
        CouponType.FAVORITE_SHOP -> CouponUseInfo.FavoriteShopCouponUseInfo(coupon)
        CouponType.PRIZE -> {
            val shopId = coupon.exchangeId
            if (shopId != null) {
                CouponUseInfo.PrizeShopCouponUseInfo(coupon, shopId)
            } else {
                CouponUseInfo.CommonCouponUseInfo(coupon)
            }
        }

        else -> CouponUseInfo.CommonCouponUseInfo(coupon)
    }

    /**
     * Checks run in fixed order: not yet started gives PUBLISH, then used coupons are judged by
     * their post-use validity, then a past end gives EXPIRE, then the sheet limit, otherwise
     * CAN_USE.
     */
    fun couponUseStatus(coupon: Coupon): UseStatus {
        val now = CustomUtility.currentDate()
        // 開始
        var start = if (coupon.useStartDateTime != null) {
            // A use start date takes precedence; the publish start is the fallback.
            SimpleDateFormat(PATTERN, Locale.JAPAN).parse(coupon.useStartDateTime?.dateTimeString)
        } else {
            null
        }

        if (start == null) {
            start = SimpleDateFormat(PATTERN, Locale.JAPAN).parse(coupon.publishStartDateTime.dateTimeString)
        }

        // 終了
        var end = if (coupon.useEndDateTime != null) {
            SimpleDateFormat(PATTERN, Locale.JAPAN).parse(coupon.useEndDateTime?.dateTimeString)
        } else {
            null
        }

        // End stays null when neither a use end nor a publish end is set, and then the period
        // check is skipped.
        if (end == null) {
            end = coupon.publishEndDateTime?.dateTimeString?.let {
                SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it)
            }
        }

        if (now < start) {
            // 公開前
            return UseStatus.PUBLISH
        }

        // Used coupons never reach the end or sheet checks: CAN_USE before the computed post-use
        // end, USED after it, EXPIRE when that end or its string is null.
        if (coupon.couponUseDateTime != null) {
            // 使用済み
            val isValid = NautilusCoupon.calculateUsedCouponValidEndDate(coupon)?.dateTimeString?.let {
                now < SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it)
            }

            return when (isValid) {
                // 使用後の有効期限内
                true -> UseStatus.CAN_USE
                false -> UseStatus.USED
                // 消滅
                null -> UseStatus.EXPIRE
            }
        }

        if (end != null && end < now) {
            // 期間切れ
            return UseStatus.EXPIRE
        }

        // 使用回数
        coupon.maxSheet?.let { maxSheet ->
            coupon.useCount?.apply {
                // Example: maxSheet 3 with useCount 3 gives EXPIRE, useCount 2 gives CAN_USE;
                // maxSheet 0 means unlimited. A null maxSheet or useCount skips this check.
                return if (maxSheet == 0) {
                    // 無制限
                    UseStatus.CAN_USE
                } else if (maxSheet <= this) {
                    // 発行枚数 <= 使用回数
                    UseStatus.EXPIRE
                } else {
                    UseStatus.CAN_USE
                }
            }
        }

        return UseStatus.CAN_USE
    }

    /**
     * ISO 8601 with a zone offset such as +09:00 or Z.
     */
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
}
