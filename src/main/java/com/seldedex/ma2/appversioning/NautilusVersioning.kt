/*
 * checkVersion launches runCheckVersion on a main-thread scope. fetchCheckAppVersion builds an API
 * client from the app's key, environment and info plus the shared HTTP client, and wraps either
 * the response or any exception in a Result. notifyCheckAppVersion then turns that Result into the
 * matching Callback method.
 */
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.appversioning.api.AppSettingApiClientImpl
import com.seldedex.ma2.appversioning.api.CheckAppVersionRequest
import com.seldedex.ma2.appversioning.api.CheckAppVersionResponse
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** バージョン確認APIが処理を拒んだときの内容. */
class VersioningApiError(val errorCode: String?, val errorMessage: String?) {
    /**
     * Copies the code and message out of a parsed error response.
     */
    constructor(response: MaBaasApiErrorResponse) : this(response.errorCode, response.errorMessage)
}

/**
 * アプリのバージョンをサーバーに確認し、更新が必須か、あるか、無いかを [Callback] にメインスレッドで返す.
 */
object NautilusVersioning {

    interface Callback {
        fun onNoUpdateAvailable()
        fun onAppUpdateRequired()
        fun onAppUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }

    /**
     * SupervisorJob keeps one failed check from cancelling the scope for later ones, and
     * Dispatchers.Main makes each launched check start on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Created on first use and reused by every check.
     */
    internal val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    fun checkVersion(callback: Callback) {
        scope.launch { runCheckVersion(callback) }
    }
}

internal suspend fun fetchCheckAppVersion(cId: String?, pId: String?): Result<CheckAppVersionResponse> = try {
    // A new API client is built on every fetch.
    val client = AppSettingApiClientImpl(
        NautilusApp.apiKey,
        NautilusApp.appConfig.environment,
        NautilusApp.appInfo,
        NautilusVersioning.okHttpClient
    )
    // Sends the running app version with the fixed OS value android; cId and pId are passed
    // through unchanged, null included.
    Result.success(client.checkAppVersion(CheckAppVersionRequest(NautilusApp.appInfo.appVersion, "android", cId, pId)))
} catch (e: Exception) {
    Result.failure(e)
}

internal fun notifyCheckAppVersion(callback: NautilusVersioning.Callback, result: Result<CheckAppVersionResponse>) {
    // The forced flag is tested first, so a response with both flags set reports a required
    // update.
    result.fold({ response ->
        when {
            response.flgForcedUpdate -> callback.onAppUpdateRequired()
            response.flgRecommendUpdate -> callback.onAppUpdateAvailable()
            else -> callback.onNoUpdateAvailable()
        }
    }) { throwable ->
        val errorResponse = (throwable as? MaBaasApiInvalidStatusCodeException)?.errorResponse
        if (errorResponse != null) {
            ApiProcessFailureHandler(callback)(VersioningApiError(errorResponse))
        } else {
            FailureHandler(callback)(throwable as? Exception ?: Exception(throwable))
        }
    }
}
