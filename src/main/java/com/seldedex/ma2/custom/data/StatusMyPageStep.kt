/*
 * Three states a my-page step can be in: complete, enabled or disabled.
 */
package com.seldedex.ma2.custom.data

enum class StatusMyPageStep {
    COMPLETE,
    ENABLE,
    DISABLE
}
