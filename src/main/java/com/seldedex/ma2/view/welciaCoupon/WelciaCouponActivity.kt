/*
 * Shows a coupon menu screen with a toolbar and two image buttons. One button records an analytics
 * event and then opens a URL from string resources in Custom Tabs, and the other navigates to the
 * coupon list route. createIntent gives callers an intent that starts this activity, and the
 * toolbar's up button closes it.
 */
package com.seldedex.ma2.view.welciaCoupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.databinding.ActivityWelciaCouponBinding
import com.seldedex.ma2.navigation.CoreAppNavigation

class WelciaCouponActivity : AppCompatActivity(){
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, WelciaCouponActivity::class.java)
        }
        val TAG = "WelciaCouponActivity"
    }

    private lateinit var binding: ActivityWelciaCouponBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWelciaCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come after the binding is assigned and set as content, because it reads the toolbar
        // from the inflated binding.
        setupToolbar()

        binding.btnImageCouponLink.setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapButtonAppDealsMenuTCardTopUetanGotcha())

            val webContentsUtil = WebContentsUtil()
            webContentsUtil.transCustomTabs(this@WelciaCouponActivity, getString(R.string.t_gotcha_mall_url))
        }

        binding.btnImageCouponList.setOnClickListener {
            NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        toolbar.title = "サンプルメンバークーポン"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Tinting comes after the up button is enabled so that the navigation icon exists; the
        // safe call skips tinting when no icon is set.
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(this, R.color.black))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow finishes this activity rather than navigating to a parent, and the item
            // still goes to the superclass afterwards.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
