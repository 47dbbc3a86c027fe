/*
 * Wraps a coupon for one list row, exposing its id, type and a never-null name, and works out a
 * display state for a given moment. The use dates are read first, and the publish dates stand in
 * when a use date is absent.
 */
package com.seldedex.ma2.coupon.view

import com.seldedex.ma2.coupon.Coupon
import java.time.ZonedDateTime

/** 一覧の行に出すクーポン: 名前、画像（無ければプレースホルダー）、状態. */
class CouponForView(val coupon: Coupon) {

    enum class State { BEFORE_PUBLISH, AVAILABLE, USED, EXPIRED }

    val couponId get() = coupon.couponId
    val couponType get() = coupon.couponType
    val name: String get() = coupon.couponTitle.orEmpty()

    /** 利用開始前、使い切り（発行枚数0は無制限）、期限切れ、利用可の順に判定する. */
    fun state(now: ZonedDateTime = ZonedDateTime.now()): State {
        val start = (coupon.useStartDateTime ?: coupon.publishStartDateTime).zonedDateTime
        val end = (coupon.useEndDateTime ?: coupon.publishEndDateTime)?.zonedDateTime
        val maxSheet = coupon.maxSheet ?: 0
        return when {
            now.isBefore(start) -> State.BEFORE_PUBLISH
            // This check comes before expiry, so a coupon with maxSheet 3 and useCount 3 shows
            // USED even when now is past its end.
            maxSheet != 0 && (coupon.useCount ?: 0) >= maxSheet -> State.USED
            end != null && now.isAfter(end) -> State.EXPIRED
            else -> State.AVAILABLE
        }
    }
}
