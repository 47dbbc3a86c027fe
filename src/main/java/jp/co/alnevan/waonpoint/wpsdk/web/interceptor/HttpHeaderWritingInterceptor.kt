/*
 * Adds the API key header to every request on the OkHttp chain, built from whichever ApiKeyHeader
 * is current. updateApiKeyHeader swaps it, so only requests intercepted afterwards carry the new
 * value.
 */
package jp.co.alnevan.waonpoint.wpsdk.web.interceptor

import jp.co.alnevan.waonpoint.wpsdk.web.request.ApiKeyHeader

import okhttp3.Interceptor
import okhttp3.Response

/**
 * HTTPリクエストのヘッダにAPIキーを追加するインターセプター
 */
class HttpHeaderWritingInterceptor(
    private var apiKeyHeader: ApiKeyHeader
) : Interceptor {
    fun updateApiKeyHeader(apiKeyHeader: ApiKeyHeader) {
        this.apiKeyHeader = apiKeyHeader
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain
            .proceed(
                with(chain.request().newBuilder()) {
                    addHeader(ApiKeyHeader.HEADER_NAME, apiKeyHeader.getApiKey())
                    build()
                }
            )
    }
}
