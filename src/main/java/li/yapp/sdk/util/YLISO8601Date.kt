/*
 * Parses date strings against a fixed list of formats and writes dates in the first of them,
 * keeping the input string beside the result.
 */
package li.yapp.sdk.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** An ISO 8601 date string and the date it names (null when it does not parse). */
class YLISO8601Date(val string: String?, val date: Date?) {
    companion object {
        /**
         * Tried in order. XXX accepts a zone written as "Z" or as an offset such as "+09:00".
         */
        private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd")

        @JvmStatic
        fun parse(string: String?): YLISO8601Date {
            if (string != null) {
                for (pattern in patterns) {
                    try {
                        // A new formatter is made per call, since SimpleDateFormat is not
                        // thread-safe. A date-only string fails the first two patterns and matches
                        // the third, read in the device's time zone.
                        return YLISO8601Date(string, SimpleDateFormat(pattern, Locale.US).parse(string))
                    } catch (e: ParseException) {
                    }
                }
            }
            return YLISO8601Date(string, null)
        }

        @JvmStatic
        fun format(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}
