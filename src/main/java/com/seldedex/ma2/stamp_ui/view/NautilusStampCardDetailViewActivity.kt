/*
 * Hosts the stamp card detail fragment and hands it the launching Intent's extras unchanged, or an
 * empty Bundle when there are none. The fragment is added only on first creation, because after a
 * restore the fragment manager brings the old one back. commitNow makes the fragment present
 * before onCreate returns. Up navigation simply finishes the activity.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.stamp_ui.R

/** スタンプカード詳細の画面. Intent の extras（[NautilusStampCardDetailNavParams]）を詳細のFragmentに渡す. */
open class NautilusStampCardDetailViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_card_detail)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.stamp_card_detail_container,
                    NautilusStampCardDetailViewFragment.newInstance(intent.extras ?: Bundle())
                )
                .commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
