/*
 * Gson maps the JSON keys "error" and "error_description" onto these two non-null fields.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ApigeeErrorResponse(
    @SerializedName("error")
    val error: String,
    @SerializedName("error_description")
    val description: String
)
