package com.seldedex.ma2.custom.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class SwipeView : ConstraintLayout {

    /**
     * Generates Java constructors taking (Context) and (Context, AttributeSet); XML layout
     * inflation calls the two-argument one.
     */
    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun performClick(): Boolean {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick()
    }
}
