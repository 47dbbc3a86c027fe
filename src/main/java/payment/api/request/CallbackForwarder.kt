/*
 * Wraps a callback so each response goes through the client's dispatchResponse first, which may
 * store tokens before forwarding it.
 */
package payment.api.request

import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse

internal class CallbackForwarder(
    private val client: HttpApiClient,
    private val callback: ((PayPayHttpResponse) -> Unit)?,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        client.dispatchResponse(response, callback)
    }
}
