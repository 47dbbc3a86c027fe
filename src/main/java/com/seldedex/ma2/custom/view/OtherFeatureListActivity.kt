/*
 * Draws the screen edge to edge, pads the root view by the system bar insets, and then shows
 * OtherFeatureListFragment in the content container.
 */
package com.seldedex.ma2.custom.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.seldedex.ma2.R
import com.seldedex.ma2.view.OtherFeatureListFragment

class OtherFeatureListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With decor fitting off, content extends behind the status and navigation bars; the
        // insets listener below restores the spacing.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_other_feature_list)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding is set, not added. For example, a 24px status bar gives a top padding of
            // 24px. The insets are returned unconsumed so child views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        supportFragmentManager.beginTransaction().apply{
            replace(R.id.other_feature_list_content_view, OtherFeatureListFragment())
            commit()
        }
    }
}
