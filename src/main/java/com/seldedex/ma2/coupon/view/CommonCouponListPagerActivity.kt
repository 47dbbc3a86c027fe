/*
 * Hosts the category pager under a toolbar and supplies detail Intents for list rows. The
 * companion builds launch Intents, with an optional category id or alias, and onCreate adds the
 * pager only on first creation. Detail Intents come from NautilusCoupon.router.
 */
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType

/** 全体クーポン一覧の画面: カテゴリごとのページ. 行はアプリが COUPON_DETAIL に登録した詳細画面で開く. */
class CommonCouponListPagerActivity : AppCompatActivity(), CommonCouponListPagerActivityInterface {

    /**
     * The companion implements the Builder, so callers use
     * CommonCouponListPagerActivity.createIntent directly.
     */
    companion object : CommonCouponListPagerActivityInterface.Builder {
        override fun createIntent(context: Context) = Intent(context, CommonCouponListPagerActivity::class.java)

        override fun createIntent(context: Context, category: CouponCategory) = createIntent(context, category.categoryId)

        override fun createIntent(context: Context, categoryId: Int) = createIntent(context).apply { putCategoryId(categoryId) }

        override fun createIntent(context: Context, categoryAlias: String) =
            createIntent(context).apply { putCategoryAlias(categoryAlias) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_coupon_list)
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.coupon_list_title)
        // This step is skipped when state is restored, so the fragment that the FragmentManager
        // restores is not added twice.
        if (savedInstanceState == null) transactCouponPagerFragment(R.id.container)
    }

    /**
     * Throws IllegalStateException when the app has not registered COUPON_DETAIL with the router.
     */
    override fun createCouponDetailActivityIntent(context: Context, coupon: CouponForView): Intent = checkNotNull(
        NautilusCoupon.router.createIntent(context, NautilusCouponScreenType.COUPON_DETAIL,
            CouponDetailNavParams.createBundle(coupon.couponId, coupon.couponType))
    ) { "no coupon detail screen registered" }
}
