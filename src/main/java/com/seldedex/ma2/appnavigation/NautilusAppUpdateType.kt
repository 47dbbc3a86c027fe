/*
 * Maps integer update-type codes to NONE, REQUIRED or AVAILABLE.
 */
package com.seldedex.ma2.appnavigation

enum class NautilusAppUpdateType(val typeValue: Int) {
    NONE(0),
    REQUIRED(1),
    AVAILABLE(2);

    companion object {
        /**
         * Scans values() in order; any code other than 0, 1 or 2 returns null.
         */
        fun fromTypeValue(typeValue: Int): NautilusAppUpdateType? {
            for (type in values()) {
                if (typeValue == type.typeValue) {
                    return type
                }
            }
            return null
        }
    }
}
