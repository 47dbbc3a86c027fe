package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent

import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.coupon.CouponCategory

interface CommonCouponListPagerActivityInterface : CouponListActivityInterface {

    interface Builder {

        fun createIntent(context: Context): Intent

        fun createIntent(context: Context, category: CouponCategory): Intent

        fun createIntent(context: Context, categoryId: Int): Intent

        /**
         * The selected flag is needed too, or getCategoryId ignores the id. An id of -1 reads back
         * as absent.
         */
        fun Intent.putCategoryId(categoryId: Int) {
            putExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, true)
            putExtra(CouponListActivityInterface.ARG_CATEGORY_ID, categoryId)
        }

        fun createIntent(context: Context, categoryAlias: String): Intent

        fun Intent.putCategoryAlias(categoryAlias: String) {
            putExtra(CouponListActivityInterface.ARG_CATEGORY_SELECTED, true)
            putExtra(CouponListActivityInterface.ARG_CATEGORY_ALIAS, categoryAlias)
        }
    }

    /**
     * Replaces the container's content with a coupon pager fragment, selected by the category id,
     * else the category alias in the intent. Does nothing unless this is an [AppCompatActivity].
     *
     * @param containerViewId R.id of the view element to be used as container for the fragments
     */
    @UiThread
    fun transactCouponPagerFragment(containerViewId: Int) {
        if (this !is AppCompatActivity) return

        // The id wins over the alias. The alias is used only when no id is present, and with
        // neither the pager is created without a category.
        val fragment = intent.getCategoryId()?.let { CommonCouponPagerFragment.newInstance(it) }
                ?: intent.getCategoryAlias()?.let { CommonCouponPagerFragment.newInstance(it) }
                ?: CommonCouponPagerFragment.newInstance()

        // Commits asynchronously and throws if called after state is saved.
        supportFragmentManager.beginTransaction()
                .apply {
                    replace(containerViewId, fragment)
                    commit()
                }
    }
}
