/*
 * Parses and formats timestamps for display. It turns UTC strings of the form
 * yyyy-MM-dd'T'HH:mm:ss'Z' into Dates, tests whether such a string lies within the last 24 hours,
 * and checks whether a Date falls on today. It also picks a Japanese display pattern by comparing
 * against local midnight today and yesterday. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads.
 */
package hosts

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateHelper {
    fun parseIsoDate(isoDateString: String?): Date? {
        if (isoDateString.isNullOrEmpty()) {
            return null
        }
        // Z is a quoted literal, so no offset is read from the text; setting the zone to UTC is
        // what makes the time UTC. Text that differs from the pattern, such as fractional seconds
        // before the Z, fails to parse and gives null.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return try {
            simpleDateFormat.parse(isoDateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun isWithinLast24Hours(isoDateString: String?): Boolean {
        val givenDate = parseIsoDate(isoDateString) ?: return false

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Formatting now and parsing it back drops the milliseconds, so both dates are compared at
        // whole-second precision.
        val nowIso = simpleDateFormat.format(Date())
        val now = parseIsoDate(nowIso) ?: return false

        val diff = now.time - givenDate.time
        // toHours truncates: a gap of 23h59m gives 23 and passes. A future date gives a negative
        // difference, which also passes.
        val diffHours = TimeUnit.MILLISECONDS.toHours(diff)

        return diffHours < 24
    }

    fun isToday(updatedTime: Date): Boolean {
        return DateUtils.isToday(updatedTime.time)
    }

    fun formatRelativeTime(updatedTime: Date): String {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        val today = cal.time
        cal.add(Calendar.DAY_OF_MONTH, -1)
        val yesterday = cal.time

        // A time at or after today's midnight, including a future time, shows only the time. A
        // time from yesterday's midnight onward gets the yesterday prefix. Anything older gets
        // month and day.
        val format = if (today > updatedTime) {
            if (yesterday <= updatedTime) {
                "昨日\nH時mm分時点"
            } else {
                "M月d日\nH時mm分時点"
            }
        } else {
            "H時mm分時点"
        }

        val sdf = SimpleDateFormat(format)
        return sdf.format(updatedTime)
    }
}
