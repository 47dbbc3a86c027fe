/*
 * Builds full request URLs against an environment-specific base URL, and creates the shared OkHttp
 * client. buildUrl picks the endpoint set from the environment in SdkState.configuration. It joins
 * the base URL with the request path, then appends the caller's query map, the request URL's own
 * query and a payPayLang language parameter. createHttpClient applies fixed timeouts.
 */
package app.network

import android.net.Uri
import auth.SdkState
import auth.EndpointFactory.CanaryEndpoints
import auth.EndpointFactory.ProductionEndpoints
import auth.EndpointFactory.QaEndpoints
import auth.EndpointFactory.SandboxEndpoints
import auth.EndpointFactory.SitEndpoints
import auth.EndpointFactory.StagingEndpoints
import jp.dalronex.android.ext.sdk.Environment
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object NetworkFactory {

    internal fun buildUrl(params: RequestServerParams, query: Map<*, *>?): String {

        val requestUri = Uri.parse(params.url)
        val requestQueries = requestUri.queryParameterNames
        // When no configuration is set, PRD is used, so an endpoint set is always chosen.
        val endpoints = when (SdkState.configuration?.environment ?: Environment.PRD) {
            Environment.SIT -> SitEndpoints()
            Environment.QA -> QaEndpoints()
            Environment.SANDBOX -> SandboxEndpoints()
            Environment.CANARY -> CanaryEndpoints()
            Environment.STG -> StagingEndpoints()
            Environment.PRD -> ProductionEndpoints()
        }

        // The paypay.bffUrl system property, when set, overrides the environment's base URL.
        val baseUri = Uri.parse(System.getProperty("paypay.bffUrl") ?: endpoints.bffUrl)
        val uriBuilder = Uri.Builder()

        uriBuilder.scheme(baseUri.scheme)
        uriBuilder.encodedAuthority(baseUri.encodedAuthority)
        // Only scheme, authority and path are taken from the base, and the paths are joined as
        // strings: base /api plus request /v1/x gives /api/v1/x.
        uriBuilder.path(baseUri.path + requestUri.path)

        query?.forEach {
            uriBuilder.appendQueryParameter(it.key as String, it.value.toString())
        }

        // These names come after the caller's map, so a name in both appears twice;
        // getQueryParameter keeps only the first value of a name repeated in params.url.
        requestQueries?.forEach {
            uriBuilder.appendQueryParameter(it, requestUri.getQueryParameter(it))
        }

        uriBuilder.appendQueryParameter("payPayLang", params.preferredLanguage)

        return uriBuilder.build().toString()
    }

    internal fun createHttpClient(): OkHttpClient {
        // Connection attempts give up after 5 seconds, and reads after 34 seconds of silence.
        val builder =
            OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(34L, TimeUnit.SECONDS)
        if (SdkState.configuration?.environment ?: Environment.PRD == Environment.CANARY ||
                SdkState.configuration?.environment ?: Environment.PRD == Environment.SANDBOX) {
        }

        return builder.build()
    }
}
