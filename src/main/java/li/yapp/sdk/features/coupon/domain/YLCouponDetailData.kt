/*
 * Immutable bundle that one coupon detail screen needs: favourite flag, coupon cell, information
 * cells, title, id.
 */
package li.yapp.sdk.features.coupon.domain

data class YLCouponDetailData(
        val isFavorite: Boolean,
        val couponData: YLCouponDetailCell,
        val informationCells: List<YLCouponDetailInformationCell>,
        val title: String?,
        val id: String?
)
