/*
 * Gson fills this response from user JSON, and two getters reshape it into the public
 * UserProperties and AuthCardSummary models, taking the card fields from the nested card object.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName
import jp.co.alnevan.waonpoint.wpsdk.model.AuthCardSummary
import jp.co.alnevan.waonpoint.wpsdk.model.UserProperties

internal data class UserPropertiesResponse(
        @SerializedName("nameKanji") val nameKanji: String,
        @SerializedName("nameKatakana") val nameKatakana: String,
        @SerializedName("zipCode") val zipCode: String,
        @SerializedName("prefecture") val prefecture: String,
        @SerializedName("address") val address: String,
        @SerializedName("mailAddress") val mailAddress: String,
        @SerializedName("barcodeWaonPointNumber") val barcodeWaonPointNumber: String,
        @SerializedName("card") val card: Card
) {
    /**
     * Built anew on each read; the card type comes before the masked number here, the reverse of
     * AuthCardSummary's argument order.
     */
    val userProperties
        get() = UserProperties(
                nameKanji,
                nameKatakana,
                zipCode,
                prefecture,
                address,
                mailAddress,
                barcodeWaonPointNumber,
                card.type,
                card.maskedCardNumber)

    /**
     * Takes the masked number first, then the card type.
     */
    val authCardSummary
        get() = AuthCardSummary(card.maskedCardNumber, card.type)
}
