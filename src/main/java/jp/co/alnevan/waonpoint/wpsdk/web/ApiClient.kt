/*
 * Sends JSON GET and POST requests through a shared OkHttpClient and turns the replies into model
 * objects, which it delivers through WebApiRequestCallback methods. get and post build the request
 * and hand it to executeHttpRequest. That method enqueues the call asynchronously and branches on
 * whether the X-WP-API-HANDLED header is present and on the status code. A 200 body is parsed by
 * mapToModel according to the ResponseType the caller chose. A 401 without the header goes to
 * refreshRequest, which refreshes the access token and replays the request through
 * executeHttpRequest. After a rejected refresh, the write side of the shared lock guards a re-read
 * of the stored credential.
 */
package jp.co.alnevan.waonpoint.wpsdk.web

import com.google.gson.Gson

import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_GONE
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_NOT_ACCEPTABLE
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_PRECON_FAILED
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.net.HttpURLConnection.HTTP_UNAVAILABLE
import java.util.concurrent.locks.ReentrantReadWriteLock

import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.internal.SimpleApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import jp.co.alnevan.waonpoint.wpsdk.model.ApiResponse
import jp.co.alnevan.waonpoint.wpsdk.model.BarcodeInfo
import jp.co.alnevan.waonpoint.wpsdk.model.DiscontinueResult
import jp.co.alnevan.waonpoint.wpsdk.model.EncryptedResult
import jp.co.alnevan.waonpoint.wpsdk.model.PointGrantUseResponse
import jp.co.alnevan.waonpoint.wpsdk.model.PointInfo
import jp.co.alnevan.waonpoint.wpsdk.model.Type
import jp.co.alnevan.waonpoint.wpsdk.model.internal.AppCheckResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.CardAuthResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.TokenResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.UserPropertiesResponse
import jp.co.alnevan.waonpoint.wpsdk.model.internal.nativeCooperation.ApigeeErrorResponse
import jp.co.alnevan.waonpoint.wpsdk.web.interceptor.HttpHeaderWritingInterceptor
import jp.co.alnevan.waonpoint.wpsdk.web.request.ApiKeyHeader

import kotlin.concurrent.thread

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ApiClient(
    private val httpClient: OkHttpClient,
    private val gson: Gson
) {
    /**
     * Selects the model that mapToModel builds from a 200 body; PolicyPage yields the raw body
     * string, and DiscontinueResult ignores the body entirely.
     */
    enum class ResponseType {
        Point,
        PointInfo,
        Barcode,
        UserInfo,
        Response,
        AppCheckResponse,
        TokenResponse,
        ApigeeErrorResponse,
        GrantUseResult,
        PolicyPage,
        AuthCardInfo,
        AuthCardSummary,
        AuthEncrypt,
        DiscontinueResult
    }

    /**
     * refreshRequest takes the write side of this lock while it re-reads the stored credential,
     * first dropping any read holds the current thread has on it.
     */
    internal val lock = ReentrantReadWriteLock()

    companion object {
        // Only the presence of this header matters: with it, status codes get the fixed mapping in
        // onResponse and no token refresh is tried.
        private const val WPAPI_HANDLED_HEADER = "X-WP-API-HANDLED"

        // Passed to onFailure for a 412 reply that carries the handled header, so callers can
        // compare the message against this constant.
        const val CARD_INFO_EXPIRED = "cardInfoExpired"
    }

    /**
     * Every network interceptor of type HttpHeaderWritingInterceptor receives the new header; if
     * none is registered, nothing changes.
     */
    fun setApiKeyHeader(apiKeyHeader: ApiKeyHeader) {
        httpClient.networkInterceptors
            .filterIsInstance<HttpHeaderWritingInterceptor>()
            .forEach { it.updateApiKeyHeader(apiKeyHeader) }
    }

    /**
     * Skips executeHttpRequest, so the raw OkHttp callback gets the response with no status
     * mapping and no token refresh.
     */
    fun postExpectNoResponseBody(
        url: String,
        headers: Map<String, String>?,
        body: String?,
        callback: Callback,
        mediaType: String = "application/json; charset=utf-8"
    ) {
        // removeHeader followed by addHeader leaves exactly one Content-type header, taken from
        // mediaType, because toJsonBody creates the body with no media type.
        val request = Request.Builder()
            .url(url)
            .headers(toHeaders(headers))
            .post(body.toJsonBody())
            .removeHeader("Content-type")
            .addHeader("Content-type", mediaType)
            .build()
        httpClient.newCall(request).enqueue(callback)
    }

    /**
     * Query parameters go into the URL even for POST; a null value adds the name alone, for
     * example "a" to null gives "?a". toHttpUrl throws on a malformed URL before any callback
     * runs.
     */
    fun <T> post(
        url: String,
        headers: Map<String, String>?,
        parameters: Map<String, String?>?,
        body: String?, type: ResponseType,
        callback: WebApiRequestCallback<in T>,
        mediaType: String = "application/json; charset=utf-8"
    ) {
        val urlBuilder = url.toHttpUrl().newBuilder()
        if (parameters != null) {
            for ((key, value) in parameters) {
                urlBuilder.addQueryParameter(key, value)
            }
        }
        val request = Request.Builder()
            .url(urlBuilder.build())
            .headers(toHeaders(headers))
            .post(body.toJsonBody())
            .removeHeader("Content-type")
            .addHeader("Content-type", mediaType)
            .build()
        executeHttpRequest(request, type, callback)
    }

    /**
     * Same URL and parameter handling as post, but no body is sent, so the builder's default GET
     * method is used.
     */
    fun <T> get(
        url: String,
        headers: Map<String, String>?,
        parameters: Map<String, String?>?,
        type: ResponseType,
        callback: WebApiRequestCallback<in T>
    ) {
        val urlBuilder = url.toHttpUrl().newBuilder()
        if (parameters != null) {
            for ((key, value) in parameters) {
                urlBuilder.addQueryParameter(key, value)
            }
        }
        val request = Request.Builder()
            .url(urlBuilder.build())
            .headers(toHeaders(headers)).build()
        executeHttpRequest(request, type, callback)
    }

    /**
     * Returns null when the URL can't be parsed; otherwise it returns whatever the configured
     * cookie jar holds for that URL.
     */
    fun getCookies(url: String): List<Cookie>? {
        return url.toHttpUrlOrNull()?.let { httpClient.cookieJar.loadForRequest(it) }
    }

    /**
     * The cast to T is unchecked, so the caller must pair type with a callback whose T matches the
     * model that mapToModel returns for it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> executeHttpRequest(
        request: Request,
        type: ResponseType,
        callback: WebApiRequestCallback<in T>,
    ) {
        LogUtil.debug("API request: url=${LogUtil.maskUrl(request.url.toString())}")

        val compatCallback = object : Callback {
            // Any IOException, such as no connection, a timeout or a cancelled call, is reported
            // with one fixed message.
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.debug("API no response")
                callback.onConnectionFailure("no response")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The body is read in full once, and string() closes it. Exceptions thrown
                    // here or inside the callback's own methods fall through to the catch at the
                    // end.
                    val body = response.body.string()
                    LogUtil.debug("API response: code=${response.code}")

                    if (response.header(WPAPI_HANDLED_HEADER) != null) {
                        when (response.code) {
                            HTTP_OK -> {
                                // The let returns Unit whenever a model exists, so onFailure runs
                                // only when mapToModel gives null. For example, an empty body with
                                // type Point gives null.
                                if (mapToModel(body, type)?.let { callback.onSuccess(it as T) } == null) {
                                    callback.onFailure("unknown response body.")
                                }
                                return
                            }

                            // 404 and 503 are both reported as connection failures, with the raw
                            // body as the message.
                            HTTP_NOT_FOUND,
                            HTTP_UNAVAILABLE ->
                                callback.onConnectionFailure(body)

                            HTTP_INTERNAL_ERROR ->
                                callback.onFailure(body)

                            HTTP_PRECON_FAILED ->
                                callback.onFailure(CARD_INFO_EXPIRED)

                            // The caller is told nothing until the discontinue call finishes. A
                            // success ends in onTokenValidationFailure and a failure ends in
                            // onFailure, both with the same message.
                            HTTP_NOT_ACCEPTABLE,
                            HTTP_GONE ->
                                WaonPointClient.wpClient.discontinueToApigee(object : SimpleApiRequestCallback<DiscontinueResult>() {
                                    override fun onSuccess(response: DiscontinueResult) {
                                        callback.onTokenValidationFailure("token stopped by center")
                                    }

                                    override fun onFailure(message: String) {
                                        callback.onFailure("token stopped by center")
                                    }
                                })

                            // Every handled 400 reply gives the same fixed message, whatever the
                            // body says.
                            HTTP_BAD_REQUEST ->
                                callback.onMemberAuthenticationFailure("InputError")

                            HTTP_UNAUTHORIZED ->
                                callback.onAppValidationFailure(body)

                            HTTP_FORBIDDEN ->
                                callback.onMemberStatusValidationFailure(body)

                            else ->
                                callback.onFailure(body)
                        }

                    } else {
                        // Replies without the handled header get their own mapping, and only this
                        // branch tries a token refresh.
                        val originRequest = request
                        when (response.code) {
                            HTTP_OK ->
                                mapToModel(body, type)?.let { callback.onSuccess(it as T) }
                                    ?: callback.onFailure("unknown response body.")

                            // The request is rebuilt from the original URL and headers. A POST
                            // reuses the original body, which post always sets; any other method
                            // falls back to the builder's default GET. The replayed request passes
                            // through this same handling again.
                            HTTP_UNAUTHORIZED ->
                                refreshRequest(
                                    Request.Builder()
                                        .url(originRequest.url)
                                        .headers(originRequest.headers).run {
                                            if (originRequest.method == "POST") {
                                                post(originRequest.body!!)
                                            } else {
                                                this
                                            }
                                        },
                                    type, callback
                                )

                            HTTP_NOT_FOUND ->
                                callback.onConnectionFailure(body)

                            // Only a body that parses as ApigeeErrorResponse and has a description
                            // containing one of the two phrases counts as a refresh-token failure;
                            // anything else gives onFailure with the raw body.
                            HTTP_BAD_REQUEST -> {
                                val apigeeErrorResponse = mapToModel(body, ResponseType.ApigeeErrorResponse)
                                        as? ApigeeErrorResponse
                                if (apigeeErrorResponse != null &&
                                    (apigeeErrorResponse.description.contains("refresh token is invalid")
                                            || apigeeErrorResponse.description.contains("refresh token expired"))
                                ) {
                                    callback.onTokenValidationFailure("refresh token is invalidate")
                                } else {
                                    callback.onFailure(body)
                                }
                            }

                            else ->
                                callback.onFailure(body)
                        }
                    }

                } catch (e: Exception) {
                    // Covers parse errors and any exception thrown from the branches above,
                    // including those thrown by callback methods.
                    callback.onFailure("response is unknown format")
                }
            }
        }

        httpClient.newCall(request).enqueue(compatCallback)
    }

    /**
     * Replays a request after refreshing the access token; the caller hears the outcome only
     * through callback.
     */
    private fun <T> refreshRequest(
        builder: Request.Builder,
        type: ResponseType,
        callback: WebApiRequestCallback<in T>
    ) {
        // With no stored refresh token, the method fails at once without any network call.
        val refreshToken = WaonPointClient.loadCredential()?.refreshToken
        if (refreshToken == null) {
            callback.onFailure("can't load refreshToken.")
            return
        }
        WaonPointClient.wpClient.refreshAccessToken(object : SimpleApiRequestCallback<TokenResponse>() {
            override fun onSuccess(response: TokenResponse) {
                // The new Authorization header is set only if the new tokens were stored;
                // otherwise the caller gets a token validation failure.
                if (WaonPointClient.wpClient.updateCredential(response.accessToken, response.refreshToken)) {
                    builder.removeHeader("Authorization")
                        .addHeader("Authorization", "Bearer ${response.accessToken}")
                    executeHttpRequest(builder.build(), type, callback)
                } else {
                    callback.onTokenValidationFailure("can't refresh access token.")
                }
            }

            override fun onFailure(message: String) {
                callback.onTokenValidationFailure("can't refresh access token.")
            }

            // Another thread may already have refreshed and replaced the stored refresh token.
            // After a short pause, the stored refresh token is compared under the write lock with
            // the one this call sent.
            override fun onTokenValidationFailure(message: String) {
                // if error message is token is revoked, retry api.
                Thread.sleep(50)
                val readLock = lock.readLock()
                // ReentrantReadWriteLock can't upgrade a read hold to a write lock, so this
                // thread's read holds are released first. For example, readHoldCount 2 and
                // writeHoldCount 0 give two unlocks. A thread that already holds the write lock
                // gets a count of 0 and simply re-enters.
                val lockCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
                repeat(lockCount) { readLock.unlock() }
                val writeLock = lock.writeLock()
                writeLock.lock()
                try {
                    val credential =
                        WaonPointClient.wpClient.wpStorageManager.loadCredential(WaonPointClient.wpClient.clubOrgMemberId)
                    if (credential != null && credential.accessToken != null) {
                        // If the stored refresh token is the same one that was rejected, no other
                        // refresh replaced it, so the stored token is revoked and the failure is
                        // reported.
                        if (credential.refreshToken == refreshToken) {
                            // refreshToken が同じ => 不正なトークン
                            WaonPointClient.wpClient.wpStorageManager.revokeOnlyToken(WaonPointClient.wpClient.clubOrgMemberId)
                            // The callback runs on a new thread instead of this one, which still
                            // holds the write lock.
                            thread {
                                callback.onTokenValidationFailure("can't refresh access token.")
                            }
                        } else {
                            // A different stored token means another refresh succeeded, so the
                            // request is replayed with that access token. The call is enqueued, so
                            // the lock isn't held during network I/O.
                            builder.removeHeader("Authorization")
                                .addHeader("Authorization", "Bearer ${credential.accessToken}")
                            executeHttpRequest(builder.build(), type, callback)
                        }
                    } else {
                        // failure all data deleted.
                        thread {
                            callback.onFailure("token is deleted.")
                        }
                    }
                } finally {
                    // The read holds are taken back before the write lock is released, which is
                    // the downgrade order that ReentrantReadWriteLock permits.
                    repeat(lockCount) { readLock.lock() }
                    writeLock.unlock()
                }
            }
        }, refreshToken)
    }

    /**
     * Any exception while parsing yields null. Gson returns null for an empty body, so Point or
     * UserInfo then throw on the field access and also yield null, as does a parsed object whose
     * extracted field is null.
     */
    private fun mapToModel(body: String, type: ResponseType): Any? {
        val obj = try {
            when (type) {
                ResponseType.Point -> gson.fromJson(body, PointInfo::class.java)
                    .totalPoint
                ResponseType.PointInfo -> gson.fromJson(body, PointInfo::class.java)
                ResponseType.Barcode -> gson.fromJson(body, BarcodeInfo::class.java)
                ResponseType.UserInfo -> gson.fromJson(body, UserPropertiesResponse::class.java)
                    .userProperties

                ResponseType.Response -> gson.fromJson(body, ApiResponse::class.java)
                ResponseType.AppCheckResponse -> gson.fromJson(body, AppCheckResponse::class.java)
                ResponseType.TokenResponse -> gson.fromJson(body, TokenResponse::class.java)
                ResponseType.ApigeeErrorResponse -> gson.fromJson(
                    body,
                    ApigeeErrorResponse::class.java
                )

                ResponseType.GrantUseResult -> gson.fromJson(
                    body,
                    PointGrantUseResponse::class.java
                )

                ResponseType.AuthCardInfo -> gson.fromJson(body, CardAuthResponse::class.java)
                ResponseType.AuthCardSummary -> gson.fromJson(
                    body,
                    UserPropertiesResponse::class.java
                ).authCardSummary

                // copy() makes a shallow copy of the parsed EncryptedResult.
                ResponseType.AuthEncrypt -> gson.fromJson(body, EncryptedResult::class.java).copy()

                // The body isn't read; this type always yields a DiscontinueResult of
                // Type.deleted.
                ResponseType.DiscontinueResult -> DiscontinueResult(Type.deleted)

                ResponseType.PolicyPage -> body
            }
        } catch (e: Exception) {
            null
        }
        return obj
    }

    /**
     * A null map gives empty headers; an invalid header name or value throws while the request is
     * built, on the caller's thread.
     */
    private fun toHeaders(map: Map<String, String>?): Headers = (map ?: emptyMap()).toHeaders()

    /**
     * A null body becomes an empty body, and its null media type leaves Content-type to the
     * explicit header.
     */
    private fun String?.toJsonBody() = (this ?: "").toRequestBody(null)
}
