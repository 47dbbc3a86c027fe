/*
 * Sends SDK requests with OkHttp, delivers their results on the main thread and keeps the stored
 * access and refresh tokens in step with the server. execute builds and enqueues the call. A 401
 * on a request not yet retried goes under lock to refreshAndRetry, and every other reply goes to
 * postResponse. refreshAndRetry either re-sends the request at once or first calls the refresh
 * endpoint, with TokenRefreshRetryHandler re-sending through execute afterwards. The params object
 * is flagged before any retry, so a second 401 is reported rather than refreshed.
 */
package payment.api.request

import android.os.Handler
import android.os.Looper
import app.network.NetworkFactory
import app.network.RequestHeaders
import auth.SdkState
import hosts.JsonParser
import java.io.IOException
import jp.dalronex.android.ext.sdk.network.entity.AccessTokenPayload
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal open class HttpApiClient {
    /**
     * Shared main-looper handler that PaymentMethodListHandler posts its results through.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Makes concurrent 401 replies compare their sent token with the stored one one at a time; the
     * refresh call itself still completes asynchronously.
     */
    val lock = Any()
    val httpClient: OkHttpClient = NetworkFactory.createHttpClient()

    /**
     * Removes both stored tokens and the cached balance; when SdkState.preferences is null, only
     * the tokens are removed.
     */
    internal fun clearTokens() {
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_access_token_") }
        SdkState.accessTokenStore.let { it.prefs.removeValue(it.application, "key_refresh_token_") }
        SdkState.preferences?.edit()?.apply {
            remove("cache_balance")
            apply()
        }
    }

    /**
     * A token missing from the payload is removed rather than kept, so a reply that omits the
     * refresh token also drops the old one.
     */
    internal fun saveTokens(response: AccessTokenPayload) {
        val accessTokenManager = SdkState.accessTokenStore
        val accessToken = response.payload?.accessToken
        if (accessToken != null) {
            accessTokenManager.prefs.putEncryptedValue(accessTokenManager.application, "key_access_token_", accessToken)
        } else {
            accessTokenManager.prefs.removeValue(accessTokenManager.application, "key_access_token_")
        }

        val refreshTokenManager = SdkState.accessTokenStore
        val refreshToken = response.payload?.refreshToken
        if (refreshToken != null) {
            refreshTokenManager.prefs.putEncryptedValue(refreshTokenManager.application, "key_refresh_token_", refreshToken)
        } else {
            refreshTokenManager.prefs.removeValue(refreshTokenManager.application, "key_refresh_token_")
        }
    }

    /**
     * Tokens are saved only when the success body parses as AccessTokenPayload and isSucceeded()
     * holds. Every success is still forwarded as success, and errors pass through unchanged. With
     * a null callback, tokens are still saved.
     */
    internal fun dispatchResponse(
        response: PayPayHttpResponse,
        callback: ((PayPayHttpResponse) -> Unit)?,
    ) {
        when (response) {
            is PayPayHttpResponse.PayPayHttpSuccess -> {
                val tokenResponse = JsonParser.fromJson(response.response, AccessTokenPayload::class.java)
                val resultCode = tokenResponse?.header?.resultCode
                if (tokenResponse != null && resultCode != null && resultCode.isSucceeded()) {
                    saveTokens(tokenResponse)
                    callback ?: return
                    callback(response)
                } else if (tokenResponse?.header?.resultCode.toString() == "S1004") {
                    callback ?: return
                    callback(PayPayHttpResponse.PayPayHttpSuccess(response.response, response.statusCode))
                } else {
                    callback ?: return
                    callback(PayPayHttpResponse.PayPayHttpSuccess(response.response, response.statusCode))
                }
            }

            is PayPayHttpResponse.PayPayHttpError -> {
                callback ?: return
                callback(response)
            }
        }
    }

    /**
     * Reads the whole body on the calling thread, turning a null body into an empty string, then
     * posts to the main thread. Every reply is wrapped as success, so a 500 reply arrives as
     * PayPayHttpSuccess with statusCode 500 and callers must check the code.
     */
    internal fun postResponse(
        callback: ((PayPayHttpResponse) -> Unit)?,
        response: Response,
    ) {
        val responseBody = response.body?.string() ?: ""
        Handler(Looper.getMainLooper()).post {
            response.let {
                callback?.let { callbackMethod ->
                    callbackMethod.invoke(
                        PayPayHttpResponse.PayPayHttpSuccess(
                            response = responseBody,
                            statusCode = response.code
                        )
                    )
                }
            }
        }
    }

    private fun refreshAndRetry(
        callback: ((PayPayHttpResponse) -> Unit)?,
        withAuthHeader: Boolean,
        response: Response,
        params: RequestServerParams,
        authHeaderToken: String?,
    ) {
        // Without a non-blank refresh token and a non-empty access token there is nothing to
        // refresh with, so the 401 reply is reported as it came.
        val refreshToken = SdkState.accessTokenStore.let { it.prefs.getDecryptedValue(it.application, "key_refresh_token_") }
        val accessToken = SdkState.accessTokenStore.getAccessToken()
        if (refreshToken.isNullOrBlank() || accessToken.isNullOrEmpty()) {
            postResponse(callback, response)
            return
        }

        // authHeaderToken is the token this request was sent with. If a newer one has been stored
        // since (for example, sent with A while B is now stored), the request is re-sent instead
        // of refreshing again.
        if (authHeaderToken == accessToken) {
            // Auth header is still current, so refresh first and retry the original request once.
            val tokenRefreshRequest = RequestServerParams(
                "/sdk/v1/refreshAccessToken",
                "POST",
                mutableMapOf("refreshToken" to refreshToken),
                true
            )
            // The 401 body is read here, off the main thread where the handler later reports it.
            val bufferedResponse = response.body?.let { body ->
                response.newBuilder().body(body.string().toResponseBody(body.contentType())).build()
            } ?: response
            // The refresh call is made with withAuthHeader false, and its result goes to
            // TokenRefreshRetryHandler rather than to the original callback.
            execute(tokenRefreshRequest, TokenRefreshRetryHandler(this, params, callback, withAuthHeader, bufferedResponse), false)
        } else {
            // Marks this params object so that a 401 on the re-sent request is reported instead of
            // refreshed.
            params.ignoredTokenRefreshRequest = true
            execute(params, callback, withAuthHeader)
        }
    }

    internal fun execute(
        requestParams: RequestServerParams,
        callback: ((PayPayHttpResponse) -> Unit)?,
        withAuthHeader: Boolean,
    ) {
        // GET hands the data map to buildUrl; POST serializes it to a JSON body with Moshi,
        // turning a null map into an empty object.
        val requestBuilder = when (requestParams.method) {
            "GET" -> {
                val endpointUrl = NetworkFactory.buildUrl(requestParams, requestParams.data)
                RequestHeaders.buildHeaders(withAuthHeader).url(endpointUrl)
            }
            "POST" -> {
                val jsonMediaType = "application/json; charset=utf-8".toMediaType()
                val adapter = JsonParser.moshi.adapter(Map::class.java)
                    ?: throw IllegalStateException("Error getting adapter from Moshi")
                val requestBody = adapter.toJson(requestParams.data ?: mutableMapOf<Any, Any>())
                    .toRequestBody(jsonMediaType)
                RequestHeaders.buildHeaders(withAuthHeader)
                    .post(requestBody)
                    .url(NetworkFactory.buildUrl(requestParams, null))
            }
            else -> Request.Builder()
        }.build()

        httpClient.newCall(requestBuilder).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    postResponse(callback, response)
                } else if (response.code == 401 && !requestParams.ignoredTokenRefreshRequest) {
                    synchronized(lock) {
                        // The token is read back from the built request, so "Bearer abc" gives
                        // "abc". With no Authorization header it is null, never equals the stored
                        // token, and the request is simply re-sent.
                        val authorizationHeader = requestBuilder.headers["Authorization"]
                        val currentToken = authorizationHeader
                            ?.removePrefix("Bearer")
                            ?.trim()
                        refreshAndRetry(callback, withAuthHeader, response, requestParams, currentToken)
                    }
                } else {
                    postResponse(callback, response)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // The network failure reaches the caller as PayPayHttpError, using "error" when
                // the exception has no message.
                Handler(Looper.getMainLooper()).post {
                    callback?.invoke(
                        PayPayHttpResponse.PayPayHttpError(
                            e.message ?: "error"
                        )
                    )
                }
                // Appended on the OkHttp thread rather than the main thread.
                PayPayScreen.errorMessage.add(e.message ?: e.toString())
            }
        })
    }
}
