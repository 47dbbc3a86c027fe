/*
 * Reads the category choice back out of an Intent. Both getters return null unless the selected
 * flag is true, so an intent without that flag yields neither an id nor an alias.
 */
package com.seldedex.ma2.coupon.view

import android.content.Intent

interface CouponListActivityInterface : CouponDetailActivityIntentCreator {

    fun Intent.getCategoryId(): Int? =
            if (getBooleanExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, false)) {
                // The value -1 serves as the "absent" marker, so a stored id of -1 also reads back
                // as null.
                getIntExtra(CouponListActivityInterface.ARG_CATEGORY_ID, -1).takeIf { it != -1 }
            } else {
                null
            }

    fun Intent.getCategoryAlias(): String? =
            if (getBooleanExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, false)) {
                getStringExtra(CouponListActivityInterface.ARG_CATEGORY_ALIAS)
            } else {
                null
            }

    companion object {
        /**
         * These extra keys are shared by the intent builders and these getters.
         */
        const val ARG_CATEGORY_SELECTED = "categorySelected"
        const val ARG_CATEGORY_ID = "categoryId"
        const val ARG_CATEGORY_ALIAS = "categoryAlias"
    }
}
