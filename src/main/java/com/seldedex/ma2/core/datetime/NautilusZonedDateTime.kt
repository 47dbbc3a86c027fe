package com.seldedex.ma2.core.datetime

import java.time.ZonedDateTime

/**
 * タイムゾーン付きの日時. ISO 8601 の文字列（オフセットは +09:00 と +0900 のどちらも可）から作る.
 * 解析できない文字列は [java.time.format.DateTimeParseException] を投げる.
 */
class NautilusZonedDateTime(dateTime: String) {

    val zonedDateTime: ZonedDateTime = DatetimeUtil.parse(dateTime)

    /** ISO 8601（yyyy-MM-dd'T'HH:mm:ssXXX）の文字列. */
    fun getDateTimeString(): String = DatetimeUtil.format(zonedDateTime)

    override fun equals(other: Any?): Boolean =
        other is NautilusZonedDateTime && other.zonedDateTime.toInstant() == zonedDateTime.toInstant()

    override fun hashCode(): Int = zonedDateTime.toInstant().hashCode()

    override fun toString(): String = getDateTimeString()
}
