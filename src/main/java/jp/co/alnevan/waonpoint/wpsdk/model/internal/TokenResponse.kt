/*
 * Gson maps snake_case token JSON keys onto camelCase properties; every value, even expires_in and
 * the refresh limit date, stays a String that callers must parse.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("expires_in") val expiresIn: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("refresh_token_limit_date") val refreshTokenLimitDate: String,
    @SerializedName("scope") val scope: String
)
