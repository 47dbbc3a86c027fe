/*
 * Wraps a single non-null accessToken read from the JSON key "accessToken".
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamRefreshAccessToken (
    @SerializedName("accessToken")
    val accessToken: String
)
