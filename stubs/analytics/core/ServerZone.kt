// Stand-in for com.amplitude:analytics-android (not served): the server zone a client sends to.
package com.amplitude.core

/**
 * Amplitude's ServerZone also has EU; this stub offers only US.
 */
enum class ServerZone { US }
