/*
 * Models stamp cards and prizes and parses them from the platform's JSON. StampCard.parse reads
 * the shared fields once, then picks the subtype from type, adding payment fields for progressive
 * cards. StampPrizeExchangeResult.parse builds prizes and their images. Optional values map a JSON
 * null or a missing key to null, while missing required keys throw JSONException.
 */
package com.seldedex.ma2.stamp

import org.json.JSONObject
import java.net.URL

/** スタンプカードの状態. */
enum class StampCardStatus(val value: String) {
    ISSUING("issuing"),
    STOPPED("stopped");

    companion object {
        /**
         * Unknown or missing values fall back to STOPPED, for example "paused" or an empty string.
         */
        fun from(value: String): StampCardStatus = values().firstOrNull { it.value == value } ?: STOPPED
    }
}

/**
 * スタンプカード. 1回のチェックインで1つ押す [Single] と、金額に応じたポイントを貯める [Progressive]、
 * 配布終了日のある [LimitedTerm] がある.
 */
sealed class StampCard {
    abstract val id: Int
    abstract val name: String
    abstract val status: StampCardStatus
    /** 配布終了日時（ISO 8601）. 無期限ならnull. */
    abstract val validEndDate: String?
    abstract val stampCount: Int?
    abstract val stampMax: Int?
    abstract val columnNum: Int?
    abstract val stampPoint: Int?
    abstract val invalidPoint: Int?
    abstract val totalStampMaxPoint: Int?
    abstract val hasRibbon: Boolean
    abstract val showRewardState: Boolean
    abstract val checkInEnabled: Boolean
    abstract val requireAuth: Boolean
    abstract val intro: String?
    abstract val detail: String?
    abstract val successSheetImagePath: String?

    data class Single(
        override val id: Int, override val name: String, override val status: StampCardStatus,
        override val validEndDate: String?, override val stampCount: Int?, override val stampMax: Int?,
        override val columnNum: Int?, override val stampPoint: Int?, override val invalidPoint: Int?,
        override val totalStampMaxPoint: Int?, override val hasRibbon: Boolean, override val showRewardState: Boolean,
        override val checkInEnabled: Boolean, override val requireAuth: Boolean, override val intro: String?,
        override val detail: String?, override val successSheetImagePath: String?
    ) : StampCard()

    /**
     * Has the same fields as Single; only the subtype tells the two apart.
     */
    data class LimitedTerm(
        override val id: Int, override val name: String, override val status: StampCardStatus,
        override val validEndDate: String?, override val stampCount: Int?, override val stampMax: Int?,
        override val columnNum: Int?, override val stampPoint: Int?, override val invalidPoint: Int?,
        override val totalStampMaxPoint: Int?, override val hasRibbon: Boolean, override val showRewardState: Boolean,
        override val checkInEnabled: Boolean, override val requireAuth: Boolean, override val intro: String?,
        override val detail: String?, override val successSheetImagePath: String?
    ) : StampCard()

    /**
     * Adds payment totals to the common fields; hideTotalPayment defaults to false and the totals
     * to null.
     */
    data class Progressive(
        override val id: Int, override val name: String, override val status: StampCardStatus,
        override val validEndDate: String?, override val stampCount: Int?, override val stampMax: Int?,
        override val columnNum: Int?, override val stampPoint: Int?, override val invalidPoint: Int?,
        override val totalStampMaxPoint: Int?, override val hasRibbon: Boolean, override val showRewardState: Boolean,
        override val checkInEnabled: Boolean, override val requireAuth: Boolean, override val intro: String?,
        override val detail: String?, override val successSheetImagePath: String?,
        val hideTotalPayment: Boolean, val totalPayment: Int?, val totalStampMaxPayment: Int?, val invalidePayment: Int?
    ) : StampCard()

    companion object {
        internal fun parse(json: JSONObject): StampCard {
            // isNull is true both for a missing key and for a JSON null, so both become null; a
            // present non-numeric value still makes getInt throw.
            fun int(key: String) = if (json.isNull(key)) null else json.getInt(key)
            // Same rule for strings, which avoids optString's "null" text for a JSON null.
            fun str(key: String) = if (json.isNull(key)) null else json.getString(key)
            // id and name are required; getInt and getString throw when they are missing.
            val id = json.getInt("id")
            val name = json.getString("name")
            // optString gives "" when status is missing, and from maps that to STOPPED.
            val status = StampCardStatus.from(json.optString("status"))
            val end = str("valid_end_date")
            val count = int("stamp_count")
            val max = int("stamp_max")
            val columns = int("column_num")
            val point = int("stamp_point")
            val invalid = int("invalid_point")
            val maxPoint = int("total_stamp_max_point")
            // Absent flags default to false here and for require_auth and hide_total_payment.
            val ribbon = json.optBoolean("has_ribbon")
            // Defaults to true when absent, as does check_in_enabled, unlike the other flags.
            val reward = json.optBoolean("show_reward_state", true)
            val checkIn = json.optBoolean("check_in_enabled", true)
            val auth = json.optBoolean("require_auth")
            val intro = str("intro")
            val detail = str("detail")
            val sheet = str("success_sheet_image_path")
            // "progressive" and "limited_term" choose their subtypes; any other type, or a missing
            // one, becomes Single.
            return when (json.optString("type")) {
                "progressive" -> Progressive(
                    id, name, status, end, count, max, columns, point, invalid, maxPoint, ribbon, reward, checkIn, auth,
                    intro, detail, sheet, json.optBoolean("hide_total_payment"), int("total_payment"),
                    int("total_stamp_max_payment"), int("invalid_payment")
                )
                "limited_term" -> LimitedTerm(id, name, status, end, count, max, columns, point, invalid, maxPoint, ribbon, reward, checkIn, auth, intro, detail, sheet)
                else -> Single(id, name, status, end, count, max, columns, point, invalid, maxPoint, ribbon, reward, checkIn, auth, intro, detail, sheet)
            }
        }
    }
}

/** 景品の画像. */
data class StampPrizeImage(val displayOrder: Int, val imageUrl: URL?)

/** 交換した（交換できる）景品. */
data class StampPrizeExchangeResult(
    val prizeId: Int,
    val prizeTitle: String,
    val prizeImageList: List<StampPrizeImage>?
) {
    companion object {
        internal fun parse(json: JSONObject): StampPrizeExchangeResult {
            // An absent images array gives null rather than an empty list, so callers can tell the
            // two cases apart.
            val images = json.optJSONArray("images")?.let { array ->
                (0 until array.length()).map { index ->
                    array.getJSONObject(index).let {
                        // A JSON null url becomes null; a present but malformed URL makes the URL
                        // constructor throw.
                        StampPrizeImage(it.getInt("display_order"), if (it.isNull("url")) null else URL(it.getString("url")))
                    }
                }
            }
            // prize_id and title are required and throw when missing.
            return StampPrizeExchangeResult(json.getInt("prize_id"), json.getString("title"), images)
        }
    }
}

/** チェックインの結果. [completed] はカードが満了したか、[prizes] は獲得した景品. */
data class StampCheckInResult(val stampCard: StampCard, val completed: Boolean, val prizes: List<StampPrizeExchangeResult>)
