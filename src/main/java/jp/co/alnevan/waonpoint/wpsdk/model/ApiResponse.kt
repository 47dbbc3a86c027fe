package jp.co.alnevan.waonpoint.wpsdk.model

import com.google.gson.annotations.SerializedName

/** API基盤の応答。 */
data class ApiResponse(
    @SerializedName("result") val result: String?
)
