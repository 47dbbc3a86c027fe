/*
 * Pairs an access token with its refresh token; neither may be null.
 */
package jp.dalronex.android.ext.sdk.network.entity

data class LoginToken(
    val accessToken: String,
    val refreshToken: String
)
