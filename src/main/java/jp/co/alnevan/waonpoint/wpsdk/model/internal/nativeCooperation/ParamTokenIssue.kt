/*
 * Pairs an authorizationCode with a smartPhoneManagementId; both are non-null strings under JSON
 * keys of the same names.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamTokenIssue (
    @SerializedName("authorizationCode")
    val authorizationCode: String,
    @SerializedName("smartPhoneManagementId")
    val smartPhoneManagementId: String
)
