/*
 * Exercises how HttpApiClient handles failures while signed in. paymentMethods sends one GET for
 * the wallet payment methods through the client and waits for its single reply. The stub's
 * switches drive each case. An expired access token causes one refresh and a retry. A revoked
 * refresh token leaves the 401 for the caller and clears the tokens. failingPath gives a 500 with
 * no refresh, and a stopped server gives PayPayHttpError. HTTP error statuses arrive as
 * PayPayHttpSuccess carrying statusCode, not as PayPayHttpError.
 */
package jp.dalronex.android.ext.sdk

import android.app.Application
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.network.entity.PayPayHttpResponse
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.api.request.HttpApiClient
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPayErrorPathsTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
        PayTestSupport.signIn()
    }

    @After
    fun stop() = server.stop()

    private fun paymentMethods(): PayPayHttpResponse {
        val replies = mutableListOf<PayPayHttpResponse>()
        HttpApiClient().execute(
            RequestServerParams("/sdk/v1/getPaymentMethodList", "GET", mutableMapOf("paymentMethodTypes" to "WALLET")),
            { replies += it },
            true
        )
        await("payment methods") { replies.isNotEmpty() }
        // single() throws if the callback fired more than once, so a retried request must still
        // deliver just one reply.
        return replies.single()
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestRetried() {
        val oldToken = PayTestSupport.accessToken()
        server.expireAccessTokens()

        val reply = paymentMethods() as PayPayHttpResponse.PayPayHttpSuccess
        assertEquals(200, reply.statusCode)
        val balance = JSONObject(reply.response).getJSONObject("payload").getJSONArray("paymentMethodList")
            .getJSONObject(0).getJSONObject("walletInfo").getJSONObject("walletSummary")
            .getJSONObject("totalBalanceInfo").getLong("balance")
        // This is the same 12,000 the information-view test shows, so the retried call returned
        // the full wallet payload.
        assertEquals(12_000L, balance)
        assertEquals(1, server.requestCount("/sdk/v1/refreshAccessToken"))
        // Two requests: the first one rejected with the expired token, then the retry with the
        // refreshed one.
        assertEquals(2, server.requestCount("/sdk/v1/getPaymentMethodList"))
        assertNotEquals(oldToken, PayTestSupport.accessToken())
        assertTrue(server.isValidAccessToken(PayTestSupport.accessToken()!!))
    }

    @Test
    fun aRefusedRefreshClearsTheTokensAndReportsThe401() {
        server.expireAccessTokens()
        server.revokeRefreshTokens()

        val reply = paymentMethods() as PayPayHttpResponse.PayPayHttpSuccess
        assertEquals(401, reply.statusCode)
        assertEquals(1, server.requestCount("/sdk/v1/refreshAccessToken"))
        // The refused refresh removes the stored access token, so accessToken() returns null.
        assertNull(PayTestSupport.accessToken())
    }

    @Test
    fun aServerErrorReachesTheCallerWithItsStatus() {
        server.failingPath = "/sdk/v1/getPaymentMethodList"
        val reply = paymentMethods() as PayPayHttpResponse.PayPayHttpSuccess
        assertEquals(500, reply.statusCode)
        // A 500 is not treated as an auth failure, so no refresh is attempted.
        assertEquals(0, server.requestCount("/sdk/v1/refreshAccessToken"))
    }

    @Test
    fun noNetworkIsReportedAsAnError() {
        // The stub is stopped before the call, so the connection fails and the client reports an
        // error type rather than a status.
        server.stop()
        val reply = paymentMethods()
        assertTrue(reply is PayPayHttpResponse.PayPayHttpError)
    }
}
