/*
 * Opens the detail of one shop by handing the shop ID from its launch Intent to
 * NautilusShopDetailFragment.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.seldedex.ma2.R

/** 店舗の詳細の画面. [NautilusShopDetailFragment] を載せる. */
class NautilusShopDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nautilus_shop_detail)
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.ma_shop_detail_title)
        // Adding the fragment only on first creation keeps the restored one after recreation; a
        // missing extra gives shop ID 0.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NautilusShopDetailFragment.newInstance(intent.getIntExtra(EXTRA_SHOP_ID, 0)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_SHOP_ID = "shop_id"

        /**
         * Used by the shop list rows; it puts the ID under the same key that onCreate reads.
         */
        fun createIntent(context: Context, shopId: Int): Intent =
            Intent(context, NautilusShopDetailActivity::class.java).putExtra(EXTRA_SHOP_ID, shopId)
    }
}
