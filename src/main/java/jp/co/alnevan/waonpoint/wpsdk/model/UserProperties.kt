/*
 * Plain holder of user name, address, mail, point number and card values; not a data class, so
 * equality is by reference.
 */
package jp.co.alnevan.waonpoint.wpsdk.model

class UserProperties(
    val nameKanji: String,
    val nameKatakana: String,
    val zipCode: String,
    val prefecture: String,
    val address: String,
    val mailAddress: String,
    val barcodeWaonPointNumber: String,
    val type: Int,
    val maskedCardNumber: String
)
