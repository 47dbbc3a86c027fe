/*
 * Pairs an errorType string with a message, each read from its matching JSON key.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation

import com.google.gson.annotations.SerializedName

data class ParamCloseWebView (
    @SerializedName("errorType")
    val errorType: String,
    @SerializedName("message")
    val message: String
)
