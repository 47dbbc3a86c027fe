/*
 * Wraps one message from the JSON key "message"; the type permits null.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamDefaultError (
    @SerializedName("message")
    val message: String?
)
