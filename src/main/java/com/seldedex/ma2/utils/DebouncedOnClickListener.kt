/*
 * Passes a view's click to onDebouncedClick only if more than minInterval milliseconds have passed
 * since that view's previous click.
 */
package com.seldedex.ma2.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

abstract class DebouncedOnClickListener(private val minInterval: Long = 1000L) : View.OnClickListener {

    private val lastClickMap = WeakHashMap<View, Long>()

    override fun onClick(v: View) {
        val old = lastClickMap[v]
        val now = SystemClock.uptimeMillis()
        // The time is stored even when the click is dropped, so taps every 600 ms never pass with
        // the 1000 ms default.
        lastClickMap[v] = now

        if (old == null || now - old > minInterval) {
            onDebouncedClick(v)
        }
    }

    abstract fun onDebouncedClick(v: View)

}
