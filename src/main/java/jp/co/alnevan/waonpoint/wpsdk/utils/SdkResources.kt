/*
 * Builds SDK endpoint URLs and OAuth authorization parameters from Android string resources. The
 * domain is resolved once per instance and substituted into the two base-path format strings, and
 * the endpoint helpers then append a resource path to one of those bases.
 */
package jp.co.alnevan.waonpoint.wpsdk.utils

import android.content.res.Resources
import android.util.Base64
import jp.co.alnevan.waonpoint.wpsdk.R
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Licence
import jp.co.alnevan.waonpoint.wpsdk.web.PkceHelper

/** アプリリソースアクセス用ヘルパークラス。
 *  外部から SDK リソースへアクセスするための Wrapper としての役割を担う
 */
internal class SdkResources(private val resources: Resources) {

    // The system property wpsdk.domain (scheme://host[:port]) points the SDK at another host.
    private val domain = System.getProperty("wpsdk.domain") ?: getString(R.string.domain)

    /**
     * String.format fills the resource's placeholder with the domain; both bases are fixed at
     * construction, so a later property change does not affect this instance.
     */
    private val apigeeBasePath = String.format(getString(R.string.base_path_apigee), domain)

    val apiFoundationBasePath = String.format(getString(R.string.base_path_api_foundation), domain)

    fun getApiUrl(resId: Int): String = apiFoundationBasePath + getString(resId)

    fun getApigeeUrl(resId: Int): String = apigeeBasePath + getString(resId)

    fun getString(resId: Int): String = resources.getString(resId)

    /** 認証に必要なパラメータを作成する */
    fun makeAuthParams(licence: Licence, state: String, codeVerifier: String): Map<String, String> {
        // Base64-decodes oauthData as UTF-8 and keeps the text before the first colon as the
        // client id; with no colon the whole decoded text is used.
        val client = String(Base64.decode(licence.oauthData, Base64.DEFAULT), Charsets.UTF_8).split(":")[0]
        val redirectUrl = resources.getString(R.string.auth_redirect_url)
        val codeChallenge = PkceHelper.calcCodeChallenge(codeVerifier)
        return mapOf(
            "response_type" to "code",
            "client_id" to client,
            "redirect_uri" to redirectUrl,
            "scope" to licence.scope,
            "state" to state,
            "code_challenge" to codeChallenge,
            "code_challenge_method" to "S256"
        )
    }
}
