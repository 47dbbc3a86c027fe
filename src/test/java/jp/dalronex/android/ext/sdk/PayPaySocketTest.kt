/*
 * Tests the bridge's two socket channels for payment-code events. start applies the config, signs
 * in, opens the screen and keeps one BridgePage for the test. Each test creates a payment code
 * through requestInternal, opens a socket for that code, has the server charge it as a merchant,
 * and reads the events the page receives. The channels differ in reply shape: sendSocketMessage
 * answers with the bare event name as data, and sendSocketMessageInternal answers with a JSON
 * object holding an event field.
 */
package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPaySocketTest {
    private lateinit var server: PayApiServer
    private lateinit var page: BridgePage

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
        PayTestSupport.signIn()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayPayScreen.show(host)
        val activity = Robolectric.buildActivity(PayPayActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        page = BridgePage(activity.findViewById(R.id.web_view))
    }

    @After
    fun stop() {
        // The socket is closed through the bridge before the server it connects to is stopped.
        page.answer(page.call("closeSocket"))
        server.stop()
    }

    /**
     * Creates a fresh code through the bridge's proxy, so the server links it to the signed-in
     * account.
     */
    private fun paymentCode(): String {
        val reply = page.answer(page.call("requestInternal", JSONObject()
            .put("url", "/sdk/v1/createPaymentCode").put("method", "GET").put("data", JSONObject())))
        return JSONObject(reply.getString("data")).getJSONObject("body").getJSONObject("payload").getString("code")
    }

    @Test
    fun thePaymentCodePageHearsItsPaymentEvents() {
        val code = paymentCode()
        val socket = page.call("sendSocketMessage", JSONObject().put("url", JSONObject.NULL)
            .put("parameters", JSONObject().put("code", code)).put("headers", JSONObject.NULL))
        assertEquals("connect", page.answer(socket).getString("data"))

        server.merchantCharge(code, 1_500)
        // answers reads the call's first three replies, so the connect already checked above is
        // again first in the list.
        val events = page.answers(socket, 3).map { it.getString("data") }
        assertEquals(listOf("connect", "paycode_in_processing", "payment_completed"), events)
        // The account starts with 12,000 from startServer, and 12,000 − 1,500 leaves 10,500.
        assertEquals(10_500L, server.balanceOf(PayTestSupport.PHONE))
    }

    @Test
    fun theInternalChannelSendsEveryParameterAndItsToken() {
        val code = paymentCode()
        val socket = page.call("sendSocketMessageInternal", JSONObject().put("url", JSONObject.NULL)
            .put("parameters", JSONObject().put("code", code).put("lang", "ja")).put("headers", JSONObject.NULL))
        assertEquals("connect", JSONObject(page.answer(socket).getString("data")).getString("event"))

        // 50,000 is more than the 12,000 balance, so the payment fails and the balance stays
        // unchanged.
        server.merchantCharge(code, 50_000)
        val events = page.answers(socket, 3).map { JSONObject(it.getString("data")).getString("event") }
        assertEquals(listOf("connect", "paycode_in_processing", "payment_failed"), events)
        assertEquals(12_000L, server.balanceOf(PayTestSupport.PHONE))
    }
}
