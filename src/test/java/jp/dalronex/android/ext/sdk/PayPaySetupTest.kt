/*
 * Checks that PayPay.setup fetches the global service config, copies its values into SdkState, and
 * sends exactly one request to the server. It also checks that a second setup soon after takes the
 * cached config rather than the server's new value. Unlike the other PayPay tests, start here only
 * launches the server, so the test calls setup itself and controls what the server returns first.
 */
package jp.dalronex.android.ext.sdk

import android.app.Application
import auth.SdkState
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPaySetupTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun setupAppliesTheGlobalConfigAndServesItFromCacheWithinTheHour() {
        // The server is set to 7 before the first setup, so that value must come from the fetched
        // config.
        server.handshakeTimeoutSeconds = 7
        PayTestSupport.setup()
        await("global config") { SdkState.handshakeTimeoutSeconds == 7 }
        assertEquals("help/scan", SdkState.scanUsageUrlPath)
        assertEquals(1, server.requestCount("/sdk/v1/getSdkGlobalServiceStatus"))

        // A second start within the hour takes the cached config and sends nothing.
        server.handshakeTimeoutSeconds = 9
        // Zeroing the field proves the second setup writes it again. Getting 7 back rather than
        // the server's new 9, with the request count still one, shows the value came from the
        // cache.
        SdkState.handshakeTimeoutSeconds = 0
        PayTestSupport.setup()
        assertEquals(7, SdkState.handshakeTimeoutSeconds)
        assertEquals(1, server.requestCount("/sdk/v1/getSdkGlobalServiceStatus"))
    }

}
