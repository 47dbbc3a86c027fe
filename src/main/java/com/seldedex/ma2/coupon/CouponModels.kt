/*
 * Holds the coupon API data types and the JSON parsing that builds them. Coupon.parse maps one
 * server object, also for prize coupons, using CouponType.fromApiName and NautilusZonedDateTime
 * for typed fields. Request-side enums carry an internal apiName that NautilusCoupon writes into
 * queries and bodies. Absent or JSON-null optional keys become null.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import org.json.JSONObject

/** サーバーが処理を拒んだときの内容. */
data class CouponApiError(val code: String, val message: String?)

/** クーポンの種類: 全体、個人別、お気に入り店舗、景品. */
enum class CouponType(internal val apiName: String) {
    COMMON("common"),
    PRIVATE("private"),
    FAVORITE_SHOP("favorite_shop"),
    PRIZE("prize");

    companion object {
        /**
         * An unknown name makes first throw NoSuchElementException, which NautilusCoupon's call
         * helper passes to onFailure.
         */
        internal fun fromApiName(name: String): CouponType = values().first { it.apiName == name }
    }
}

/** 使い方: 店頭で交換するもの、または見せるだけのもの. */
enum class CouponUseType {
    EXCHANGE,
    NONE
}

data class CouponCategory(val categoryId: Int, val categoryName: String) {
    internal companion object {
        /**
         * A missing id or name throws JSONException.
         */
        fun parse(json: JSONObject) = CouponCategory(json.getInt("id"), json.getString("name"))
    }
}

data class CouponImage(val imageUrl: String?)

/** クーポン. 日時はISO 8601. [couponUseDateTime] は使用した日時（未使用ならnull）. */
data class Coupon(
    val couponId: Int,
    val couponType: CouponType,
    val couponTitle: String?,
    val couponText: String?,
    val noticeText: String?,
    val barcodeText: String?,
    val couponImages: List<CouponImage>?,
    val categoryIds: List<String>?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val useStartDateTime: NautilusZonedDateTime?,
    val useEndDateTime: NautilusZonedDateTime?,
    val couponUseDateTime: NautilusZonedDateTime?,
    val useType: CouponUseType,
    val maxSheet: Int?,
    val useCount: Int?,
    val isFavorited: Boolean?,
    val exchangeId: Int?,
    /** 使用後に有効な分数（null: 使用後は無効）. */
    internal val usedValidMinutes: Int?
) {
    internal companion object {
        fun parse(json: JSONObject): Coupon {
            // An empty string and JSON null both give null; any other text must parse as ISO 8601,
            // or DateTimeParseException is thrown.
            fun date(key: String) = json.optString(key).takeIf { it.isNotEmpty() && !json.isNull(key) }?.let { NautilusZonedDateTime(it) }
            // A missing key and JSON null both give null; a present value that is not numeric
            // makes getInt throw.
            fun int(key: String) = if (json.isNull(key) || !json.has(key)) null else json.getInt(key)
            fun text(key: String) = if (json.isNull(key) || !json.has(key)) null else json.getString(key)
            // A missing key gives null; each element is turned into a string, so a numeric id 3
            // becomes "3", the form CommonCouponSingleFragment matches against.
            val categories = json.optJSONArray("category_ids")
            // Only id, type and publish_start are required, and a missing one throws
            // JSONException. couponImages holds at most the image_url entry and is empty, never
            // null, without it. useType is EXCHANGE only for the exact string "exchange".
            return Coupon(
                couponId = json.getInt("id"),
                couponType = CouponType.fromApiName(json.getString("type")),
                couponTitle = text("title"),
                couponText = text("text"),
                noticeText = text("notice"),
                barcodeText = text("barcode"),
                couponImages = text("image_url")?.let { listOf(CouponImage(it)) } ?: emptyList(),
                categoryIds = categories?.let { array -> (0 until array.length()).map { array.get(it).toString() } },
                publishStartDateTime = NautilusZonedDateTime(json.getString("publish_start")),
                publishEndDateTime = date("publish_end"),
                useStartDateTime = date("use_start"),
                useEndDateTime = date("use_end"),
                couponUseDateTime = date("used_at"),
                useType = if (json.optString("use_type") == "exchange") CouponUseType.EXCHANGE else CouponUseType.NONE,
                maxSheet = int("max_sheet"),
                useCount = int("use_count"),
                isFavorited = json.optBoolean("favorited"),
                exchangeId = int("exchange_id"),
                usedValidMinutes = int("used_valid_minutes")
            )
        }
    }
}

/** 使用するクーポンと、その使用先（景品は交換先の店舗）. */
sealed class CouponUseInfo(val coupon: Coupon) {
    class CommonCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
    class PrivateCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
    class FavoriteShopCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
    /**
     * Only this variant carries a shop; useCoupon sends it as shop_id and sends JSON null for the
     * others.
     */
    class PrizeShopCouponUseInfo(coupon: Coupon, val shopId: Int) : CouponUseInfo(coupon)
}

/** お気に入りの対象. [couponType] がnullなら種類を問わない. */
data class NautilusCouponIdInfo(val couponId: Int, val couponType: CouponType?)

/**
 * NautilusCoupon writes each key as "keyName:order", e.g. SORT_NUMBER with ASCENDING becomes
 * "sort_number:asc", and joins several keys with commas.
 */
data class CouponSortKey(val keyName: KeyName, val order: Order) {
    enum class KeyName(internal val apiName: String) {
        SORT_NUMBER("sort_number"),
        PUBLISH_START_DATE_TIME("publish_start")
    }

    enum class Order(internal val apiName: String) {
        ASCENDING("asc"),
        DESCENDING("desc")
    }
}

/**
 * apiName fills each log entry's log_type field.
 */
enum class CouponLogType(internal val apiName: String) {
    VIEW_COUPON("view"),
    TAP_COUPON_URL("tap_url")
}

/** クーポンの閲覧・リンクタップの記録. */
class CouponLog(val coupon: Coupon, val dateTime: NautilusZonedDateTime, val logType: CouponLogType)

/** 景品クーポンを配布するきっかけ. */
sealed class CouponPublishTrigger {
    /** ビーコン通知などで受け取ったクーポンコード. */
    class CouponPublishTriggerCouponCode(val couponCode: String) : CouponPublishTrigger()
}

/** 配布された景品クーポン. */
data class PrizeCoupon(val coupon: Coupon)
