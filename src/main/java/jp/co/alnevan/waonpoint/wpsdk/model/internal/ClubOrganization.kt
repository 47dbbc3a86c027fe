/*
 * Gson maps an organization name and its integer id issue type into this class.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class ClubOrganization(
    @SerializedName("organizationName") val organizationName: String,
    @SerializedName("idIssueType") val idIssueType: Int
)
