/*
 * Declares the version-check endpoint and the JSON shapes it sends and receives.
 * AppSettingApiClient's checkAppVersion takes only the request, while the client's properties
 * carry the key, environment and app info that the endpoint also needs.
 */
package com.seldedex.ma2.appversioning.api

import com.squareup.moshi.Json
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** バージョン確認API. */
interface AppSettingApi {
    /**
     * Environment and API version fill the URL path; the user agent, app info and API key go in
     * headers, and the request object becomes the body.
     */
    @POST("{environment}/v{version}/app_version/check")
    suspend fun checkAppVersion(
        @Path("environment") environment: String,
        @Path("version") version: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Environment-App-Info") apiEnvironmentAppInfo: String,
        @Header("X-Api-Key") apiKey: String,
        @Body request: CheckAppVersionRequest
    ): CheckAppVersionResponse
}

interface AppSettingApiClient {
    val apiKey: String
    val developmentEnvironment: com.seldedex.ma2.core.DevelopmentEnvironment
    val appInfo: com.seldedex.ma2.core.NautilusAppInfo

    suspend fun checkAppVersion(request: CheckAppVersionRequest): CheckAppVersionResponse
}

/** 正常応答に共通の項目. */
interface AppSettingApiCommonNormalResponse {
    /**
     * Date and pId come back with every normal response.
     */
    val date: String
    val pId: String
}

/** エラー応答. */
data class AppSettingApiCommonErrorResponse(
    @Json(name = "error_code")
    override val errorCode: String?,

    @Json(name = "error_message")
    override val errorMessage: String?
) : MaBaasApiErrorResponse

/**
 * Serialized with snake_case keys; cid and pid are nullable, so a caller without them still builds
 * a valid request.
 */
data class CheckAppVersionRequest(
    @Json(name = "app_version")
    val appVersion: String,

    @Json(name = "os")
    val os: String,

    @Json(name = "cid")
    val cId: String?,

    @Json(name = "pid")
    val pId: String?
)
