/*
 * Holds a transaction's time, date, corporation, store number and terminal number as non-null
 * strings, which Moshi maps to the upper-case JSON keys.
 */
package com.seldedex.ma2.api

import com.squareup.moshi.Json

data class ApiRequestSdkWpNoTorihikiInfoCommon(
    @Json(name = "TORIHIKI_TIME") val torihikiTime: String,
    @Json(name = "TORIHIKI_DATE") val torihikiDate: String,
    @Json(name = "TORIHIKI_CORP") val torihikiCorp: String,
    @Json(name = "TORIHIKI_STORE_NO") val torihikiStoreNo: String,
    @Json(name = "TORIHIKI_TERM_NO") val torihikiTermNo: String
)
