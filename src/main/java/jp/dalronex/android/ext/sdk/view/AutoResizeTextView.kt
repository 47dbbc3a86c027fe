/*
 * After each layout, fits the text by measuring it with a copy of the view's paint and stepping
 * the size down until the text fits or the size reaches the floor.
 */
package jp.dalronex.android.ext.sdk.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A single-line TextView that shrinks its text size, one pixel at a time down to half the size
 * it was given, until the text fits the width it is laid out in.
 */
class AutoResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The width left for text once the compound paddings, which include padding and any
        // compound drawables, are taken away.
        fitText(right - left - compoundPaddingLeft - compoundPaddingRight)
    }

    private fun fitText(availableWidth: Int) {
        // There is nothing to fit when no width is known yet or there is no text.
        if (availableWidth <= 0 || text.isNullOrEmpty()) return
        val minSize = textSize / 2
        var size = textSize
        // A copy of the paint is measured, so the view's own paint is not changed while sizes are
        // tried.
        val measure = TextPaint(paint).apply { textSize = size }
        // For a 40px start the floor is 20px, so at most 20 steps of 1px run; text that is still
        // too wide at 20px stays at 20px.
        while (size > minSize && measure.measureText(text.toString()) > availableWidth) {
            size -= 1f
            measure.textSize = size
        }
        // The size is set in pixels and only when it changed; the next layout starts from this
        // smaller size, so its floor is half of it and the text never grows back.
        if (size != textSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
