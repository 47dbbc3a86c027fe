/*
 * Turns a sign-in HTTP response into a LoginTokenCallback call. A success body is parsed as
 * SignInWithPayPayResponse, and its payload goes to onLoginToken; a missing payload or an HTTP
 * error goes to onError.
 */
package app.signin

import hosts.JsonParser
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.SignInWithPayPayResponse

class LoginTokenResponseHandler(
    private val repository: PaySdkBase,
    private val callback: LoginTokenCallback
) : (PayPayHttpResponse) -> Unit {

    override fun invoke(response: PayPayHttpResponse) {
        if (response is PayPayHttpResponse.PayPayHttpSuccess) {
            repository.apply {
                // A body that cannot be parsed, or whose payload is null, takes the onError
                // branch.
                val loginToken = JsonParser.fromJson(response.response, SignInWithPayPayResponse::class.java)?.payload
                if (loginToken != null) {
                    callback.onLoginToken(loginToken)
                } else {
                    callback.onError()
                }
            }
        } else if (response is PayPayHttpResponse.PayPayHttpError) {
            callback.onError()
        }
    }
}
