/*
 * Describes a server request; omitted arguments give GET, an empty data map, language "ja" and
 * ignoredTokenRefreshRequest false.
 */
package jp.dalronex.android.ext.sdk.network.entity

internal data class RequestServerParams(
    val url: String,
    val method: String = "GET",
    val data: Map<String, Any>? = mutableMapOf(),
    var ignoredTokenRefreshRequest: Boolean = false,
    val preferredLanguage: String = "ja"
)
