/*
 * Hosts the favourite shop list fragment under a titled toolbar.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.seldedex.ma2.R

/** お気に入り店舗の画面. [NautilusFavoriteShopListFragment] を載せる. */
class NautilusFavoriteShopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nautilus_favorite_shop)
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.favorite_shops)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, NautilusFavoriteShopListFragment()).commit()
        }
    }
}
