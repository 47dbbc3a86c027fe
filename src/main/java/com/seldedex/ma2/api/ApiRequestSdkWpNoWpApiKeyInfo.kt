/*
 * Three non-null strings that Moshi maps to the JSON keys CLUB_MEMBER, CLUB and HWID.
 */
package com.seldedex.ma2.api

import com.squareup.moshi.Json

data class ApiRequestSdkWpNoWpApiKeyInfo (
    @Json(name = "CLUB_MEMBER") val clubMember: String,
    @Json(name = "CLUB") val club: String,
    @Json(name = "HWID") val hwid: String
)
