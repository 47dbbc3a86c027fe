/*
 * Holds an SDK id and its start date; Gson reads both as plain strings.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class Sdk(
        @SerializedName("id") val id: String,
        @SerializedName("applicationStartDate") val applicationStartDate: String)
