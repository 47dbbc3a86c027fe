/*
 * Supplies the current date, preferring server time over the device clock, and a display label for
 * each coupon type code.
 */
package com.seldedex.ma2.custom

import com.seldedex.ma2.server_time.NautilusServerTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CustomUtility {

    private const val PATTERN_ISO_8601_FOR_NOTIFICATION = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * Falls back to the device clock only when no server time is available; a malformed
     * dateTimeString throws ParseException.
     */
    fun currentDate(): Date = (NautilusServerTime.now()?.run {
            SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN).parse(dateTimeString)
        } ?: Date())

    fun couponTypeString(couponType: String): String {
        // Codes other than "2", "3" and "4" get the same label as "1".
        return when (couponType) {
            "2" -> "個人別"
            "3" -> "店舗別"
            "4" -> "景品"
            "1" -> "全体"
            else -> "全体"
        }
    }
}
