package jp.dalronex.android.ext.sdk.network.entity

/**
 * Shows success and error responses for a PayPay HTTP request.
 */
sealed class PayPayHttpResponse {
    /**
     * An error response.
     *
     * @property errorMessage The error message received in the response.
     */
    data class PayPayHttpError(val errorMessage: String) : PayPayHttpResponse()

    /**
     * A successful response.
     *
     * @property response The response body received from the server.
     * @property statusCode Status Code of the request.
     */
    data class PayPayHttpSuccess(val response: String, val statusCode: Int) : PayPayHttpResponse()
}
