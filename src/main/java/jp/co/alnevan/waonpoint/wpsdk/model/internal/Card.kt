/*
 * Gson maps a card's integer type and its masked card number into this class.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class Card(
    @SerializedName("type") val type: Int,
    @SerializedName("maskedCardNumber") val maskedCardNumber: String
)
