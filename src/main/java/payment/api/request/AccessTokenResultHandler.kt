/*
 * Handles the reply to a token request. A success body is parsed as an AccessTokenPayload, and
 * when its result code passes isSucceeded() the tokens are stored through the client before the
 * callback is told.
 */
package payment.api.request

import hosts.JsonParser
import jp.dalronex.android.ext.sdk.network.entity.AccessTokenPayload
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse

internal class AccessTokenResultHandler(
    private val client: HttpApiClient,
    private val callback: ResponseConsumer?,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        if (response is PayPayHttpResponse.PayPayHttpSuccess) {
            val payload = JsonParser.fromJson(response.response, AccessTokenPayload::class.java)
            val resultCode = payload?.header?.resultCode
            if (payload != null && resultCode != null && resultCode.isSucceeded()) {
                client.saveTokens(payload)
            }
            // Forwarded whether or not tokens were saved, as a fresh success that carries the same
            // body and status code.
            callback?.invoke(PayPayHttpResponse.PayPayHttpSuccess(response.response, response.statusCode))
        } else if (response is PayPayHttpResponse.PayPayHttpError) {
            callback?.invoke(PayPayHttpResponse.PayPayHttpError(response.errorMessage))
        }
    }
}
