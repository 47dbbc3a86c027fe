/*
 * Display values for one coupon detail information row: text, colour and visibility of title and
 * description.
 */
package li.yapp.sdk.features.coupon.domain

data class YLCouponDetailInformationCell(
        val title: String,
        val titleColor: Int,
        val titleVisibility: Int,
        val description: String,
        val descriptionColor: Int,
        val descriptionVisibility: Int
)
