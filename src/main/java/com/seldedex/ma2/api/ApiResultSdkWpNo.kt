/*
 * Moshi maps the JSON keys RETURN_INFO and KOKYAKU_INFO onto these properties, and only
 * KOKYAKU_INFO may be absent or null.
 */
package com.seldedex.ma2.api

import com.squareup.moshi.Json

data class ApiResultSdkWpNo(
    @Json(name = "RETURN_INFO")
    val returnInfo: ApiResultSdkWpNoReturnInfo,
    @Json(name = "KOKYAKU_INFO")
    val kokyakuInfo: ApiResultSdkWpNoKokyakuInfo?
)
