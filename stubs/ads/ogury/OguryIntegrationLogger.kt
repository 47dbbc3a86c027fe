// Stand-in for the thumbnail ad SDK com.ogury (not served): the level of the SDK's own log.
package com.ogury.core.internal

object OguryIntegrationLogger {
    var level = 0
        private set

    @JvmStatic
    fun setLevel(level: Int) {
        // The stub only stores the level and writes no log, whereas in Ogury's SDK the level sets
        // how much the SDK itself logs.
        this.level = level
    }
}
