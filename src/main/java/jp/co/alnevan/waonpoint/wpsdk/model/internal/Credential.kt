/*
 * Gson maps the credential JSON here; either token may be null, but the smartphone management id
 * is declared non-null.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class Credential(
    @SerializedName("accessToken") val accessToken: String?,
    @SerializedName("refreshToken") val refreshToken: String?,
    @SerializedName("smartPhoneManagementId") val smartPhoneManagementId: String
)
