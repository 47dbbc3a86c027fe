/*
 * Checks that DebouncedOnClickListener measures its interval from the last tap, whether or not
 * that tap fired. The test moves Robolectric's system clock with ShadowSystemClock between calls
 * to onClick.
 */
package com.seldedex.ma2.utils

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebouncedOnClickListenerTest {

    @Test
    fun suppressedTapsStillRestartTheInterval() {
        var fired = 0
        // The interval is 1000 ms, and the counter counts the taps that pass through.
        val listener = object : DebouncedOnClickListener(1000L) {
            override fun onDebouncedClick(v: View) { fired++ }
        }
        val view = View(RuntimeEnvironment.getApplication())
        listener.onClick(view)
        ShadowSystemClock.advanceBy(Duration.ofMillis(800))
        // At 800 ms, within the interval, this tap is suppressed.
        listener.onClick(view)
        ShadowSystemClock.advanceBy(Duration.ofMillis(800))
        // At 1600 ms, 1600 ms after the tap that fired but only 800 ms after the suppressed one,
        // this tap is still suppressed.
        listener.onClick(view)
        assertEquals(1, fired)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        // At 2601 ms, 1001 ms after the last tap, the interval has passed and the tap fires.
        listener.onClick(view)
        assertEquals(2, fired)
    }
}
