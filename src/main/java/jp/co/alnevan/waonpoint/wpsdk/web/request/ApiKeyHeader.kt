/*
 * Holds the values that make up the SDK's API key header and renders them as one
 * semicolon-separated string. Instances are created only through Builder. After build, only the
 * policy agreed date can change, and each getApiKey call reads its current value.
 */
package jp.co.alnevan.waonpoint.wpsdk.web.request

import java.io.Serializable

/**
 * SDKのリクエストに共通で付与されるAPI Keyヘッダー
 *
 * @property sdkVersion SDKバージョン
 * @property hardwareID ハードウェアID
 * @property hardwareName ハードウェア名
 * @property scope スコープ
 */
class ApiKeyHeader private constructor(
    private val license: String?,
    private val sdkVersion: String?,
    private var policyAgreedDate: String?,
    private val clubOrgId: String?,
    val clubOrgMemberId: String?,
    private val hardwareID: String?,
    private val hardwareName: String?,
    private val scope: String?
) : Serializable {

    companion object {
        const val HEADER_NAME = "X-WP-API-KEY"
    }

    /**
     * Required parts come first, then optional ones in a fixed order, and each optional part is
     * left out when null. For example, license L, sdk 1, scope s and hardwareID h with the rest
     * null gives lic=L;sdk=1;scope=s;hwid=h;
     */
    fun getApiKey(): String {
        val hadWareIDString =
            hardwareID?.let { "hwid=$it;" }.orEmpty()
        val hardWareNameString =
            hardwareName?.let { "hwname=$it;" }.orEmpty()
        val policyAgreedDateString =
            policyAgreedDate?.let { "policy=$it;" }.orEmpty()
        val clubOrgIdString =
            clubOrgId?.let { "club=$it;" }.orEmpty()
        // clubmember is written only when both clubOrgId and clubOrgMemberId are non-null, so a
        // member id without a club id is dropped.
        val clubOrgMemberIdString = clubOrgId
            ?.let { clubOrgMemberId?.let { "clubmember=$it;" } }.orEmpty()
        val additionalData =
            "$hadWareIDString$hardWareNameString$policyAgreedDateString$clubOrgIdString$clubOrgMemberIdString"

        // A null license, sdkVersion or scope is not left out; string templates render it as the
        // text null.
        return "lic=$license;sdk=$sdkVersion;scope=$scope;$additionalData"
    }

    fun hasClubOrgMemberId() = clubOrgMemberId != null

    fun setPolicyAgreedDate(date: String) {
        policyAgreedDate = date
    }

    /**
     * Returns a single-entry map from the header name to the key string, recomputed on each call.
     */
    fun toHeaderMap() = mapOf(
        HEADER_NAME to getApiKey()
    )

    private constructor(builder: Builder) : this(
        builder.license,
        builder.sdkVersion,
        builder.policyAgreedDate,
        builder.clubOrgId,
        builder.clubOrgMemberId,
        builder.hardWareID,
        builder.hardWareName,
        builder.scope
    )

    /**
     * Fluent builder whose setters are private, so values are set only through the chained
     * methods. Any field never set stays null.
     */
    class Builder {
        var scope: String? = null
            private set
        var license: String? = null
            private set
        var sdkVersion: String? = null
            private set
        var hardWareID: String? = null
            private set
        var hardWareName: String? = null
            private set
        var policyAgreedDate: String? = null
            private set
        var clubOrgId: String? = null
            private set
        var clubOrgMemberId: String? = null
            private set

        fun license(license: String) = apply { this.license = license }
        fun sdkVersion(sdkVersion: String) = apply { this.sdkVersion = sdkVersion }
        fun hardWareID(hardWareID: String) = apply { this.hardWareID = hardWareID }
        fun hardWareName(hardWareName: String) = apply { this.hardWareName = hardWareName }
        fun policyAgreedDate(policyAgreedDate: String?) =
            apply { this.policyAgreedDate = policyAgreedDate }

        fun clubOrgId(clubOrgId: String?) =
            apply { this.clubOrgId = clubOrgId }

        fun clubOrgMemberId(clubOrgMemberId: String?) =
            apply { this.clubOrgMemberId = clubOrgMemberId }

        fun scope(scope: String) = apply { this.scope = scope }
        fun build() = ApiKeyHeader(this)
    }
}
