/*
 * Makes the first occurrence of a substring in a TextView's text a tappable, colored span that
 * calls the given listener, with underlining chosen by the caller.
 */
package com.seldedex.ma2.custom.extenstions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

fun TextView.addLinkedSpan(
    original: String,
    linkedText: String,
    color: Int,
    isUnderlineText: Boolean,
    listener: (View) -> Unit) {

    // Only the first match is linked. For example, original "Terms and Terms" with linkedText
    // "Terms" gives the span 0..5.
    val spanStartIndex = original.indexOf(linkedText)
    val spanEndIndex = spanStartIndex + linkedText.length
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    movementMethod = LinkMovementMethod.getInstance()
    text = SpannableStringBuilder(original).apply {
        setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener(widget)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // super applies the default link styling first, and this line then overrides
                    // only the underline.
                    ds.isUnderlineText = isUnderlineText
                }
            },
            spanStartIndex,
            spanEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        setSpan(
            ForegroundColorSpan(color),
            spanStartIndex,
            spanEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
