/*
 * States returned by DetailUtil.couponUseStatus for a coupon's current usability.
 */
package com.seldedex.ma2.custom.view.coupon

enum class UseStatus {
    PUBLISH,
    CAN_USE,
    USED,
    EXPIRE,
}
