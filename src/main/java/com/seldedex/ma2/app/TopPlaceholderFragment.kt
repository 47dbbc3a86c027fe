package com.seldedex.ma2.app

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R

/**
 * ホーム画面（view/TopFragment）がビルドに入るまでメイン画面に置く仮の画面.
 */
class TopPlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = getString(R.string.main_placeholder_text)
            gravity = Gravity.CENTER
        }
}
