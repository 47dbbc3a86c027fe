/*
 * Turns a sign-in session HTTP response into a SignInCallback call. A success body is parsed as
 * PayPaySignInSessionResponse, and its payload goes to onSuccess as the session id; a missing
 * payload or an HTTP error goes to onError.
 */
package app.signin

import hosts.JsonParser
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.PayPaySignInSessionResponse

class SessionResponseHandler(
    private val repository: PaySdkBase,
    private val callback: SignInCallback
) : (PayPayHttpResponse) -> Unit {

    override fun invoke(response: PayPayHttpResponse) {
        if (response is PayPayHttpResponse.PayPayHttpSuccess) {
            repository.apply {
                // A body that cannot be parsed, or whose payload is null, takes the onError
                // branch.
                val sessionId = JsonParser.fromJson(response.response, PayPaySignInSessionResponse::class.java)?.payload
                if (sessionId != null) {
                    callback.onSuccess(sessionId)
                } else {
                    callback.onError()
                }
            }
        } else if (response is PayPayHttpResponse.PayPayHttpError) {
            callback.onError()
        }
    }
}
