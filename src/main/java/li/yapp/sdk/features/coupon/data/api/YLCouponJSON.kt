/*
 * Reads a coupon's state out of its category list: the list and detail feeds both wrap their
 * categories in YLCouponParsedCategory, which reads every value once, when it is built.
 */
package li.yapp.sdk.features.coupon.data.api

import android.content.Context
import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLEntry

/** The coupon state a coupon's categories carry ("…#!/coupon?used" and so on). */
class YLCouponParsedCategory(context: Context, category: YLCategoryList) {
    /** epoch milliseconds */
    val openDate: String? = category.getCategoryValue(context, "coupon?open-date")
    val expiration: String? = category.getCategoryValue(context, "coupon?expiration")
    /**
     * Only the exact text "true" counts as used; a missing value or any other text is false.
     */
    val used: Boolean = category.getCategoryValue(context, "coupon?used") == "true"
    /** epoch milliseconds */
    val lastUsedDate: String? = category.getCategoryValue(context, "coupon?last-used-date")
    /** -1 when the feed gives none */
    val consumable: Int = category.getCategoryValue(context, "coupon?consumable")?.toIntOrNull() ?: -1
    /**
     * Opposite default: available unless the text is exactly "false", so a missing value means
     * available.
     */
    val available: Boolean = category.getCategoryValue(context, "coupon?available") != "false"
}

/** The coupon list feed. */
class YLCouponJSON {
    @SerializedName("feed") var feed: Feed? = null

    class Feed {
        @SerializedName("entry") var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry() {
        /**
         * Each call builds a new object and reads the categories again.
         */
        fun getParsedCategory(context: Context) = YLCouponParsedCategory(context, category)
    }
}

/** One coupon's detail feed. */
class YLCouponDetailJSON {
    @SerializedName("feed") var feed: Feed? = null

    class Feed {
        @SerializedName("id") var id: String = ""
        @SerializedName("category") var category: YLCategoryList = YLCategoryList()

        /**
         * Same parse as the list entries', applied to the detail feed's own categories.
         */
        fun getParsedCategory(context: Context) = YLCouponParsedCategory(context, category)
    }
}
