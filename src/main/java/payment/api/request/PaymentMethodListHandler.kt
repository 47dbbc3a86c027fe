/*
 * Delivers the payment-method list to a listener. A success body is parsed into
 * PaymentMethodListResponse on the calling thread, then the outcome is posted to the client's
 * main-thread handler. Parse failures, a missing payload or list, and transport errors all end in
 * onError.
 */
package payment.api.request

import hosts.JsonParser
import jp.dalronex.android.ext.sdk.network.entity.Callback
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodInfo
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodListResponse

internal class PaymentMethodListHandler(
    private val client: HttpApiClient,
    private val listener: Callback<List<PaymentMethodInfo>>,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        handleResponse(response)
    }

    private fun handleResponse(response: PayPayHttpResponse) {
        if (response is PayPayHttpResponse.PayPayHttpSuccess) {
            // Non-200 replies from postResponse also arrive here as success, so an error body is
            // caught only by its failing to yield a payload with a list.
            val moshiResponse = JsonParser.fromJson(response.response, PaymentMethodListResponse::class.java)
            client.mainHandler.post {
                notifyPaymentMethods(moshiResponse, listener)
            }
        } else {
            client.mainHandler.post {
                notifyError(listener)
            }
        }
    }

    companion object {
        private fun notifyPaymentMethods(
            response: PaymentMethodListResponse?,
            listener: Callback<List<PaymentMethodInfo>>,
        ) {
            val payload = response?.payload
            val methods = payload?.paymentMethodList
            // An empty but present list still counts as success.
            if (response == null || payload == null || methods == null) {
                listener.onError()
            } else {
                listener.onSuccess(methods)
            }
        }

        private fun notifyError(listener: Callback<List<PaymentMethodInfo>>) {
            listener.onError()
        }
    }
}
