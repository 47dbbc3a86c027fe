package jp.co.alnevan.waonpoint.wpsdk.model

import com.google.gson.annotations.SerializedName

/** 取引用のバーコード情報。timeToLive はミリ秒。 */
data class BarcodeInfo(
    @SerializedName("value") val value: String,
    @SerializedName("totalPoint") val totalPoint: Long,
    @SerializedName("timeToLive") val timeToLive: Long
)
