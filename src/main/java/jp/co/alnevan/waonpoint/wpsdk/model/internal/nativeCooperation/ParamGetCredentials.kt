/*
 * Groups credential values under matching JSON keys; apiKey is non-null, while accessToken and
 * smartPhoneManagementId may be null.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamGetCredentials (
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("apiKey")
    val apiKey: String,
    @SerializedName("smartPhoneManagementId")
    val smartPhoneManagementId: String?
)
