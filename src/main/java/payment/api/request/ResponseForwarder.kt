/*
 * Routes each response through the client's dispatchResponse, so tokens are saved before the
 * dispatcher runs.
 */
package payment.api.request

import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse

internal class ResponseForwarder(
    private val client: HttpApiClient,
    private val callback: ResponseDispatcher,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        client.dispatchResponse(response, callback)
    }
}
