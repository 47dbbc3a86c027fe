package jp.co.alnevan.waonpoint.wpsdk.model

import com.google.gson.annotations.SerializedName

/** 暗号化されたカード情報。cardInfo は authenticate(callback, cardInfo) にそのまま渡す。 */
data class EncryptedResult(
    @SerializedName("cardInfo") val cardInfo: String
)
