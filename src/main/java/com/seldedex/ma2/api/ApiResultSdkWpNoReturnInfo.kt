/*
 * Moshi reads RETURN_CODE as an Int, and RETURN_DETAIL_CODE and RETURN_MESSAGE as required,
 * non-null strings.
 */
package com.seldedex.ma2.api

import com.squareup.moshi.Json

data class ApiResultSdkWpNoReturnInfo(
    @Json(name =  "RETURN_CODE")
    val returnCode: Int,
    @Json(name = "RETURN_DETAIL_CODE")
    val returnDetailCode: String,
    @Json(name = "RETURN_MESSAGE")
    val returnMessage: String
)
