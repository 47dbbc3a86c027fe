/*
 * Starts the LINE linking flow by placing the landing fragment in its content container once.
 */
package com.seldedex.ma2.custom.view.line

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R

/**
 * LINE連携画面のホスト. 最初に LP を表示し、以降の画面は [R.id.line_link_content_view] を置き換えていく.
 */
class LineLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_link)
        // This is skipped on recreation, where the restored fragment and back stack are already in
        // place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.line_link_content_view, LineLinkLPFragment.newInstance())
                .commit()
        }
    }
}
