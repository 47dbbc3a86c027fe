/*
 * Adapts an optional callback to the response function type; with a null callback every response
 * is dropped.
 */
package payment.api.request

import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse

internal class NullableCallbackInvoker(
    private val callback: OptionalResponseCallback?,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        callback?.invoke(response)
    }
}
