/*
 * Gson maps the JSON keys lic, oauth and scope onto these three string fields.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class Licence(
        @SerializedName("lic") val licPart: String,
        @SerializedName("oauth") val oauthData: String,
        @SerializedName("scope") val scope: String)
