// Stand-in for com.amplitude:analytics-android (not served): what a client's add() takes.
package com.amplitude.core.platform

import com.amplitude.android.Amplitude

interface Plugin {
    fun setup(amplitude: Amplitude)
}
