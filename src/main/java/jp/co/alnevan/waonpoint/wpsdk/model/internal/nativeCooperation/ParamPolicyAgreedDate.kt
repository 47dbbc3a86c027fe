/*
 * Wraps one policyAgreedDate that is held as a string, not a parsed date.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamPolicyAgreedDate(
    @SerializedName("policyAgreedDate")
    val policyAgreedDate: String
)
