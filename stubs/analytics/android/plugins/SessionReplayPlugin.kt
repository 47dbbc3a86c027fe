// Stand-in for the session-replay plugin of com.amplitude:analytics-android (not served): it
// records nothing on screen; it only knows the client it was added to.
package com.amplitude.android.plugins

import com.amplitude.android.Amplitude
import com.amplitude.core.platform.Plugin

class SessionReplayPlugin : Plugin {
    var amplitude: Amplitude? = null
        private set

    override fun setup(amplitude: Amplitude) {
        this.amplitude = amplitude
    }
}
