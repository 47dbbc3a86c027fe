/*
 * Receives the outcome of a refresh-token call started after a 401 and decides how the original
 * request ends. A refresh whose result code passes isSucceeded() stores the new tokens and
 * re-sends the original params once. Any other outcome reports the buffered 401 response to the
 * original callback.
 */
package payment.api.request

import hosts.JsonParser
import jp.dalronex.android.ext.sdk.network.entity.AccessTokenPayload
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import okhttp3.Response

internal class TokenRefreshRetryHandler(
    private val client: HttpApiClient,
    private val params: RequestServerParams,
    private val callback: ((PayPayHttpResponse) -> Unit)?,
    private val withAuthHeader: Boolean,
    private val response: Response,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(result: PayPayHttpResponse) {
        when (result) {
            is PayPayHttpResponse.PayPayHttpSuccess -> {
                val tokenResponse = JsonParser.fromJson(result.response, AccessTokenPayload::class.java)
                val resultCode = tokenResponse?.header?.resultCode
                if (tokenResponse != null && resultCode != null && resultCode.isSucceeded()) {
                    client.saveTokens(tokenResponse)
                    // Set before re-executing, so a second 401 on the retry goes to the callback
                    // instead of starting another refresh.
                    params.ignoredTokenRefreshRequest = true
                    client.execute(params, callback, withAuthHeader)
                } else {
                    // A refresh the server rejects wipes both tokens and the cached balance, while
                    // the transport-failure branch below keeps them.
                    client.clearTokens()
                    client.postResponse(callback, response)
                }
            }

            is PayPayHttpResponse.PayPayHttpError -> {
                client.postResponse(callback, response)
            }
        }
    }
}
