/*
 * Wraps a plain lambda in an anonymous DebouncedOnClickListener subclass, so callers get debounced
 * clicks without declaring a class.
 */
package com.seldedex.ma2.utils

import android.view.View

/**
 * Sets a click listener that drops taps coming within [DebouncedOnClickListener]'s interval of the
 * previous one.
 */
fun View.setDebouncedOnClickListener(action: (View) -> Unit) {
    setOnClickListener(object : DebouncedOnClickListener() {
        override fun onDebouncedClick(v: View) {
            action(v)
        }
    })
}
