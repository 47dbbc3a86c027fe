/*
 * Holds a card number for Gson serialization. isValid accepts exactly sixteen ASCII digits across
 * the whole string.
 */
package jp.co.alnevan.waonpoint.wpsdk.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** 暗号化するカード情報。cardNumber は16桁の数字。 */
data class CardData(
    @SerializedName("cardNumber") val cardNumber: String
) {
    fun isValid(): Boolean = Regex("^[0-9]{16}\$").matches(cardNumber)

    fun toJSONString(): String = Gson().toJson(this)
}
