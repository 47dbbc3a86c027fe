/*
 * Gson maps four upper-snake-case JSON keys onto this class, and isValid checks the format of each
 * field.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName
import kotlin.text.Regex

internal data class CardInfo(
    @SerializedName("ENCRYPTION_VER_CD") val encryptionVerCd: String,
    @SerializedName("SIGNATURE_TIME") val signatureTime: String,
    @SerializedName("AUTH_INFO") val authInfo: String,
    @SerializedName("SIGNATURE") val signature: String
) {

    /**
     * Each field must fully match its pattern: nine ASCII letters or digits, then fourteen digits,
     * then letters, digits, hyphen, underscore or equals sign in 218 to 2048 and 23 to 1024
     * characters; any mismatch returns false.
     */
    fun isValid(): Boolean {
        val encryptionVerCdRegex = Regex("^[A-Za-z0-9]{9}\$")
        val signatureTimeRegex = Regex("^[0-9]{14}\$")
        val authInfoRegex = Regex("^[A-Za-z0-9\\-_=]{218,2048}\$")
        val signatureRegex = Regex("^[A-Za-z0-9\\-_=]{23,1024}\$")

        return encryptionVerCdRegex.matches(encryptionVerCd)
            && signatureTimeRegex.matches(signatureTime)
            && authInfoRegex.matches(authInfo)
            && signatureRegex.matches(signature)
    }
}
