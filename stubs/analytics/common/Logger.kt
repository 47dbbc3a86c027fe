// Stand-in for com.amplitude:analytics-android (not served): a client's logger, with only its log
// mode.
package com.amplitude.common

class Logger {
    /**
     * Only OFF exists in this stub; Amplitude's LogMode also has DEBUG, INFO, WARN and ERROR.
     */
    enum class LogMode { OFF }

    var logMode: LogMode = LogMode.OFF
}
