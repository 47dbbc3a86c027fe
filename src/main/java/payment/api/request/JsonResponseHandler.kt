/*
 * Turns a raw response into a JSONObject callback. The success body is parsed with org.json, and
 * both transport errors and unparsable bodies become onError.
 */
package payment.api.request

import jp.dalronex.android.ext.sdk.network.entity.Callback
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import org.json.JSONObject

internal class JsonResponseHandler(
    private val callback: Callback<JSONObject>,
) : (PayPayHttpResponse) -> Unit {

    override operator fun invoke(response: PayPayHttpResponse) {
        when (response) {
            is PayPayHttpResponse.PayPayHttpSuccess -> {
                // The try also covers onSuccess, so an exception thrown by the callback itself
                // leads to onError too. An empty body or a top-level JSON array fails the parse.
                try {
                    val json = JSONObject(response.response)
                    callback.onSuccess(json)
                } catch (_: Exception) {
                    callback.onError()
                }
            }

            is PayPayHttpResponse.PayPayHttpError -> {
                callback.onError()
            }
        }
    }
}
