package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.coupon.CouponCategory

interface CommonCouponListActivityInterface : CouponListActivityInterface {

    interface Builder {

        fun createIntent(context: Context, category: CouponCategory): Intent

        fun createIntent(context: Context, categoryId: Int?): Intent

        /**
         * A null id is stored but reads back as no id, since getCategoryId maps a missing value to
         * null.
         */
        fun Intent.putCategoryId(categoryId: Int?) {
            putExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, true)
            putExtra(CouponListActivityInterface.ARG_CATEGORY_ID, categoryId)
        }

        fun createIntent(context: Context, categoryAlias: String): Intent

        fun Intent.putCategoryAlias(categoryAlias: String?) {
            putExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, true)
            putExtra(CouponListActivityInterface.ARG_CATEGORY_ALIAS, categoryAlias)
        }
    }

    /**
     * Replaces the container's content with a coupon list fragment for the category in the intent.
     * Does nothing unless this is an [AppCompatActivity].
     *
     * @param containerViewId R.id of the view element to be used as container for the fragments
     */
    fun transactCouponListFragment(containerViewId: Int) {
        if (this !is AppCompatActivity) return

        // Both id and alias are passed, and either may be null.
        val fragment = CommonCouponSingleFragment.newInstance(intent.getCategoryId(), intent.getCategoryAlias())

        // commit() throws once state is saved, so call this before onSaveInstanceState. A repeat
        // call replaces whatever the container holds.
        supportFragmentManager.beginTransaction()
                .apply {
                    replace(containerViewId, fragment)
                    commit()
                }
    }

}
