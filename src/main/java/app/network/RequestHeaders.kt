/*
 * Prepares an OkHttp Request.Builder with the SDK's client and device identification headers, a
 * Basic-Auth header built from the client id and secret and, on request, a bearer token. Callers
 * still set the URL and method on the returned builder.
 */
package app.network

import android.os.Build
import android.util.Base64
import auth.SdkState
import okhttp3.Request

internal object RequestHeaders {

    internal fun buildHeaders(withAuthHeader : Boolean): Request.Builder {
        val builder = Request.Builder()

        if (withAuthHeader) {
            // If no token is stored, Authorization is left out rather than sent empty, even when
            // withAuthHeader is true.
            SdkState.accessTokenStore.getAccessToken()?.let {
                builder.addHeader("Authorization", "Bearer $it")
            }
        }
        builder.addHeader("Client-OS-Type", "ANDROID")
        builder.addHeader("Client-Type", "PAYPAYSDK")
        builder.addHeader("Client-Version", "2.3.6")
        // Only the API level is available, so it is padded to three parts: level 33 is sent as
        // 33.0.0.
        builder.addHeader("Client-OS-Version", "${Build.VERSION.SDK_INT}.0.0")
        builder.addHeader("Device-UUID", SdkState.deviceIdProvider.deviceUuid)
        builder.addHeader("Device-NAME", Build.MODEL)
        builder.addHeader("Client-UUID", SdkState.deviceIdProvider.uuid)
        builder.addHeader("Client-ID", SdkState.clientId)
        builder.addHeader("Content-Type", "application/json; charset=utf-8")

        // Base64 of "clientId:clientSecret"; NO_WRAP keeps line breaks out of the header
        // value.
        val basicAuth = "${SdkState.clientId}:${SdkState.clientSecret}"
            .toByteArray().let {
            Base64.encodeToString(it, Base64.NO_WRAP)
        }
        builder.addHeader("Basic-Auth",  "Basic $basicAuth")

        return builder
    }
}
