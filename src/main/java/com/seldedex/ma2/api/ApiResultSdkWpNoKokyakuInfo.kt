/*
 * Holds the KAIIN_NO string, which Moshi reads as a required, non-null key.
 */
package com.seldedex.ma2.api

import com.squareup.moshi.Json

data class ApiResultSdkWpNoKokyakuInfo(
    @Json(name = "KAIIN_NO")
    val kaiinNo: String
)
