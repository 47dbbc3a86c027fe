package jp.co.alnevan.waonpoint.wpsdk.model

import com.google.gson.annotations.SerializedName

/** WAONポイント付与・利用の結果。 */
data class PointGrantUseResponse(
    @SerializedName("grantPoint") val grantPoint: Long,
    @SerializedName("usePoint") val usePoint: Long,
    @SerializedName("totalPoint") val totalPoint: Long
)
