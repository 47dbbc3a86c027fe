/*
 * Opens the coupon checkout screen in a single container. It passes one flag from the launching
 * intent, whether a back control is wanted, on to the fragment it creates.
 */
package com.seldedex.ma2.custom.view.couponcheckout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R

/**
 * Hosts [CouponCheckoutFragment] (route coupon_checkout, and the home screen's coupon button).
 */
class CouponCheckoutActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_HAS_BACK = "has_back"

        fun createIntent(context: Context, hasBack: Boolean): Intent {
            return Intent(context, CouponCheckoutActivity::class.java).putExtra(EXTRA_HAS_BACK, hasBack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_checkout)
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy. An intent without the extra yields false.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.coupon_checkout_content_view,
                    CouponCheckoutFragment.newInstance(intent.getBooleanExtra(EXTRA_HAS_BACK, false)), CouponCheckoutFragment.TAG)
                .commit()
        }
    }
}
