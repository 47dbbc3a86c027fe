/*
 * Converts between ISO 8601 strings and java.time or java.text values. parse accepts optional
 * fractional seconds and either offset spelling, while format always writes whole seconds with an
 * XXX offset, so parsing and then formatting drops fractions and turns "+0900" into "+09:00".
 * changeFormat uses SimpleDateFormat with any pattern; modifyDatetime chains parse, field
 * replacement and format.
 */
package com.seldedex.ma2.core.datetime

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.Locale
import java.util.TimeZone

/**
 * ISO 8601 の日時文字列を扱う.
 */
object DatetimeUtil {

    const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * A trailing fraction of up to nine digits after a decimal point is accepted, and the offset
     * may be written "+09:00", "+0900" or "Z" for zero.
     */
    private val parser: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
        .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
        .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
        .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
        .toFormatter(Locale.US)

    fun parse(dateTime: String): ZonedDateTime = ZonedDateTime.parse(dateTime, parser)

    /**
     * XXX writes a zero offset as "Z", and no fractional seconds are written.
     */
    fun format(dateTime: ZonedDateTime): String =
        DateTimeFormatter.ofPattern(PATTERN_ISO_8601, Locale.US).format(dateTime)

    fun changeIsoZone(instant: java.time.Instant, zone: java.time.ZoneId): String =
        format(instant.atZone(zone))

    /** 現在日時（端末のタイムゾーン）. */
    fun now(): String = format(ZonedDateTime.now())

    /**
     * [datetime] を [sourceFormat] で読み、[format] で書き直す. [timeZone] を指定すると
     * その地域の日時として読み書きする. 読めなければ [java.text.ParseException] を投げる.
     */
    fun changeFormat(
        datetime: String,
        sourceFormat: String = PATTERN_ISO_8601,
        format: String = PATTERN_ISO_8601,
        locale: Locale = Locale.getDefault(),
        timeZone: String? = null
    ): String {
        // Without timeZone, both formatters keep the JVM default zone; an offset in the text still
        // fixes the instant when sourceFormat reads one.
        val zone = timeZone?.let { TimeZone.getTimeZone(it) }
        val reader = SimpleDateFormat(sourceFormat, locale).apply { zone?.let { setTimeZone(it) } }
        val writer = SimpleDateFormat(format, locale).apply { zone?.let { setTimeZone(it) } }
        return writer.format(reader.parse(datetime)!!)
    }

    /**
     * [datetime] の指定した項目だけを置き換える. 月は1始まり.
     */
    fun modifyDatetime(
        datetime: String,
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
        second: Int? = null,
        millisecond: Int? = null
    ): String {
        // Fields are replaced from year downward, each with-method throwing DateTimeException when
        // out of range; withMonth clamps the day first, so month 2 on a 31st becomes that month's
        // last day before any day value is set.
        var value = parse(datetime)
        year?.let { value = value.withYear(it) }
        month?.let { value = value.withMonth(it) }
        day?.let { value = value.withDayOfMonth(it) }
        hour?.let { value = value.withHour(it) }
        minute?.let { value = value.withMinute(it) }
        second?.let { value = value.withSecond(it) }
        millisecond?.let { value = value.withNano(it * 1_000_000) }
        return format(value)
    }
}
