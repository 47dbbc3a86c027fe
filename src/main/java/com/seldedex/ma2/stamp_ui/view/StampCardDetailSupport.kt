/*
 * Small helpers shared by the stamp card detail screen: status and request-type enums, the stamp
 * items a grid draws, the current user lookup, and date conversions. Request types map to the Int
 * codes that RequestResult carries, and fromTypeValue turns a code back into a type.
 */
package com.seldedex.ma2.stamp_ui.view

import android.content.Context
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyUser
import com.seldedex.ma2.stamp.StampCard
import java.time.format.DateTimeFormatter

/** 画面が扱うスタンプカードの状態. */
enum class StampStatusType(val value: String) {
    ISSUING("issuing"),
    STOPPED("stopped")
}

/** 詳細画面のリクエストの種類. */
enum class NautilusStampCardRequestType(val typeValue: Int) {
    GET_STAMP_CARD_LIST(1),
    CHECK_IN(2),
    GET_EXCHANGED_PRIZE(3);

    companion object {
        /**
         * Returns null for a code that no entry has.
         */
        fun fromTypeValue(typeValue: Int): NautilusStampCardRequestType? = values().firstOrNull { it.typeValue == typeValue }
    }
}

/** コードを読み取れなかった. */
class NautilusStampCardCodeDetectionErrorException : Exception()

/** スタンプ1つ分の表示. */
interface MaStampCardInterfaces {
    interface MaStampInterface {
        val isCollected: Boolean
        val isLast: Boolean
    }
}

private data class StampItem(override val isCollected: Boolean, override val isLast: Boolean) : MaStampCardInterfaces.MaStampInterface

/** 押されたスタンプ（[StampCard.stampMax] を超えた分も含む）. 最後の枠は [MaStampCardInterfaces.MaStampInterface.isLast]. */
internal val StampCard.stampCardItems: List<MaStampCardInterfaces.MaStampInterface>
    get() {
        val count = stampCount ?: 0
        val max = stampMax ?: 0
        // Builds one collected item per stamp and marks it last when its number equals the max.
        // For example, count 3 and max 3 gives items 1 and 2 as normal and item 3 as last, while a
        // count of 0 or null gives an empty list.
        return (1..count).map { StampItem(isCollected = true, isLast = it == max) }
    }

/** まだ押されていない枠. */
internal val StampCard.dummyStampItem: MaStampCardInterfaces.MaStampInterface
    get() = StampItem(isCollected = false, isLast = false)

/** ログイン中の会員. */
internal fun user(): NautilusIdentifyUser? = NautilusIdentify.getCurrentUser()

internal object TextUtils {
    private val detailFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")

    /** ISO 8601 の日時をエポック秒にする. 無ければ無期限. */
    fun dateFormat(dateTime: String?): Long = dateTime?.let { DatetimeUtil.parse(it).toEpochSecond() } ?: Long.MAX_VALUE

    // Whole seconds since the epoch, truncated, which matches the units that dateFormat returns.
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    // The parsed value keeps its own offset and is printed as yyyy/MM/dd HH:mm; null gives an
    // empty string.
    fun getDetailExpirationDate(context: Context, dateTime: String?): String =
        dateTime?.let { DatetimeUtil.parse(it).format(detailFormatter) }.orEmpty()
}
