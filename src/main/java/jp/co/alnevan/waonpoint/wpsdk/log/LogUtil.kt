/*
 * Small logging helpers under the tag "WPSDK". mask keeps only the tail of a value and maskUrl
 * drops the query string. debug never prints, because isDebug returns false, while warn always
 * logs.
 */
package jp.co.alnevan.waonpoint.wpsdk.log

import android.util.Log

class LogUtil {
    companion object {
        private val TAG = "WPSDK"
        private const val MASK_LENGTH = 4

        fun mask(message: String?): String {
            if (message == null) {
                return ""
            }
            return if (message.length <= MASK_LENGTH) {
                message
            } else {
                // Keeps only the last four characters, so "12345678" becomes "5678". Strings of
                // four characters or fewer are returned whole.
                message.substring(message.length - MASK_LENGTH)
            }
        }

        fun maskUrl(url: String?): String {
            if (url == null) {
                return ""
            }
            // split always returns at least one element, so first() cannot fail. For example,
            // "a/b?x=1" becomes "a/b", and text without "?" is kept whole.
            return url.split("?").first()
        }

        fun debug(message: String) {
            if (isDebug()) {
                Log.d(TAG, message)
            }
        }

        fun warn(message: String) {
            Log.w(TAG, message)
        }

        fun isDebug(): Boolean {
            return false
        }
    }
}
