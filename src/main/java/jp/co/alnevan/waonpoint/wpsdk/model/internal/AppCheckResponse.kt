/*
 * Gson maps the JSON keys of an app check response onto this data class through the SerializedName
 * annotations. Two properties are arrays, and a data class would compare arrays by reference, so
 * equals and hashCode are overridden to compare array contents instead.
 */
package jp.co.alnevan.waonpoint.wpsdk.model.internal

import com.google.gson.annotations.SerializedName

internal data class AppCheckResponse(
    @SerializedName("applicationName") val applicationName: String,
    @SerializedName("applicationVendorName") val applicationVendorName: String,
    @SerializedName("clubOrgCooperationType") val clubOrgCooperationType: Int,
    @SerializedName("state") val state: String,
    @SerializedName("authLimitNumber") val authLimitNumber: Int?,
    @SerializedName("sdks") val sdks: Array<Sdk>,
    @SerializedName("clubOrganizations") val clubOrganizations: Array<ClubOrganization>,
    @SerializedName("policySkipFlag") val policySkipFlag: Boolean?
) {

    /**
     * Two responses are equal only when every field matches, with both arrays compared element by
     * element; an object of a different runtime class fails at the class check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppCheckResponse

        if (applicationName != other.applicationName) return false
        if (applicationVendorName != other.applicationVendorName) return false
        if (clubOrgCooperationType != other.clubOrgCooperationType) return false
        if (state != other.state) return false
        if (authLimitNumber != other.authLimitNumber) return false
        if (!sdks.contentEquals(other.sdks)) return false
        if (!clubOrganizations.contentEquals(other.clubOrganizations)) return false
        if (policySkipFlag != other.policySkipFlag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = applicationName.hashCode()
        result = 31 * result + applicationVendorName.hashCode()
        result = 31 * result + clubOrgCooperationType
        result = 31 * result + state.hashCode()
        // A null authLimitNumber or policySkipFlag contributes 0, so two responses that are equal
        // with nulls also get equal hash codes.
        result = 31 * result + (authLimitNumber ?: 0)
        result = 31 * result + sdks.contentHashCode()
        result = 31 * result + clubOrganizations.contentHashCode()
        result = 31 * result + (policySkipFlag?.hashCode() ?: 0)
        return result
    }
}
