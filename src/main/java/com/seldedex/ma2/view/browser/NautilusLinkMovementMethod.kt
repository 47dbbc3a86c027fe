/*
 * Replaces LinkMovementMethod's click handling so a touched URLSpan opens through
 * NautilusWebHelper with the chosen browse type; everything else falls back to the superclass.
 */
package com.seldedex.ma2.view.browser

import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * テキスト中のリンクを [NautilusWebHelper] を通して [browseType] で開く.
 */
class NautilusLinkMovementMethod(private val browseType: URLBrowseType) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Only the release opens a link.
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        // Converts the touch to layout coordinates: subtract padding and add scroll, so touch x 50
        // with padding 10 and scroll 0 gives 40.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            ?: return super.onTouchEvent(widget, buffer, event)
        NautilusWebHelper.launchUrl(widget.context, Uri.parse(span.url), browseType)
        return true
    }
}
