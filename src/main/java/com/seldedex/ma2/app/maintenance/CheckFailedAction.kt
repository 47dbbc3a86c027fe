package com.seldedex.ma2.app.maintenance

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Possible actions for when a check fails.
 */
enum class CheckFailedAction {
    /**
     * Repeat maintenance checking.
     */
    RETRY_MAINTENANCE_CHECK,

    /**
     * Repeat update checking.
     */
    RETRY_UPDATE_CHECK,

    /**
     * Finish the app.
     */
    FINISH_APP,
    ;

    /**
     * Convert the current value to Bundle.
     */
    fun toBundle(): Bundle {
        // Only the constant name is stored, so renaming a constant breaks parsing of Bundles
        // created earlier.
        return bundleOf(ARG_ACTION to name)
    }

    companion object {
        private const val ARG_ACTION: String = "action"

        /**
         * Parse the action for failed checks from a Bundle.
         *
         * @param bundle The Bundle holding the action.
         */
        fun parse(bundle: Bundle?): CheckFailedAction? {
            val value: String = bundle?.getString(ARG_ACTION) ?: return null
            // A null Bundle or missing key gives null, but an unknown name makes valueOf throw
            // IllegalArgumentException.
            return valueOf(value)
        }
    }
}
