/*
 * A clickable text span that passes each clicked view to the supplied callback.
 */
package com.seldedex.ma2.view

import android.text.style.ClickableSpan
import android.view.View

/**
 * hyperlinkクリック時の動作を制御するための実装
 * @property callback クリック時のアクション
 */
class HyperLinkSpan(private val callback: (View) -> Unit) : ClickableSpan() {
    override fun onClick(textView: View) = callback(textView)
}
