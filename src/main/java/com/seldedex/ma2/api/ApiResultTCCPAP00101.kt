/*
 * Carries two nullable strings, so either may be missing, and the count is kept as text.
 */
package com.seldedex.ma2.api

data class ApiResultTCCPAP00101(
        val coupon_count: String?,
        val status_code: String?
)
