/*
 * Calls the app settings version-check endpoint through Retrofit, with Moshi for JSON. The base
 * URL comes from a system property when one is set, and otherwise from the development
 * environment. Each check builds a fresh Retrofit service and sends the API key, user agent and
 * environment stage with the request. HTTP failures become MaBaasApiInvalidStatusCodeException,
 * which carries the parsed error body when it can be read; all other throwables propagate
 * unchanged.
 */
package com.seldedex.ma2.appversioning.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AppSettingApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : AppSettingApiClient {
    companion object {
        /**
         * Public so that callers can set the override; getBaseUrl ignores it when it is unset or
         * empty.
         */
        const val BASE_URL_PROPERTY = "ma2.settings.url"
        private const val API_VERSION = "1"
        private const val API_BASE_URL_PRODUCTION = "https://settings.example"
        private const val API_BASE_URL_IM5 = "https://settings-dev.example/"
    }

    /**
     * BaseUrl
     */
    private fun getBaseUrl(): String {
        // Both sandbox environments share the dev URL and both public environments share
        // production; this when has no else, so each new environment needs a branch.
        // The system property points the check at another server (the stand-in).
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.let { return it }
        return when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
    }

    /**
     * AppSetttingApiの作成
     */
    private fun getAppSettingApi(): AppSettingApi {
        // A new service is built on every call, so the base URL and the system property are read
        // again for each check.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl())
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(AppSettingApi::class.java)
    }

    /**
     * バージョンチェック
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun checkAppVersion(request: CheckAppVersionRequest): CheckAppVersionResponse {
        try {
            // The API key is sent both as apiEnvironmentAppInfo and as apiKey, and the environment
            // argument is the baasStage of the configured environment.
            return getAppSettingApi().checkAppVersion(
                environment = developmentEnvironment.baasStage,
                version = API_VERSION,
                userAgent = appInfo.userAgent,
                apiEnvironmentAppInfo = apiKey,
                apiKey = apiKey,
                request = request
            )
        }
        catch (t: Throwable) {
            Plank.dd("callApi failed")
            // Only HttpException is wrapped; network, parsing and cancellation throwables are
            // rethrown as they are.
            throw if (t is HttpException) {
                // An error body that cannot be parsed leaves the response null
                val errorResponse: MaBaasApiErrorResponse? = try {
                    t.response()?.errorBody()?.source()?.let { source ->
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(AppSettingApiCommonErrorResponse::class.java)
                            .fromJson(source) as MaBaasApiErrorResponse?
                    }
                }
                catch (e: Throwable) {
                    // A malformed body, or a parsed value that fails the cast to
                    // MaBaasApiErrorResponse, lands here, so the wrapper falls back to the
                    // HttpException.
                    null
                }
                if (errorResponse != null) {
                    MaBaasApiInvalidStatusCodeException(errorResponse)
                }
                else {
                    // Without a readable error body, the exception wraps the original
                    // HttpException instead.
                    MaBaasApiInvalidStatusCodeException(t)
                }
            }
            else {
                t
            }
        }
    }
}
