/*
 * Gson maps an authorization code and a smartphone management id, both declared non-null, into
 * this class.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class CardAuthResponse(
    @SerializedName("authorizationCode") val authorizationCode: String,
    @SerializedName("smartPhoneManagementId") val smartPhoneManagementId: String
)
