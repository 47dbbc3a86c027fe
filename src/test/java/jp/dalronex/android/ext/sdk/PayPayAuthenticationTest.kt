/*
 * Checks sign-in state against the local PayApiServer stub. Each test starts the stub, sets up the
 * SDK and waits for the single global-status request, then stops the stub afterwards. Signed out,
 * updateAuthenticationStatus answers false without contacting the server. After sign-in, it checks
 * the token once and answers true. Logout must invalidate the token on the server, clear the
 * stored token and reset the permission flag. The second test shows the stored access-token value
 * is not the usable token.
 */
package jp.dalronex.android.ext.sdk

import android.app.Application
import auth.SdkState
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPayAuthenticationTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        // Setup fetches the global service status in the background; waiting for exactly one
        // request keeps it from mixing into the counts the tests check.
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun statusIsCheckedWithTheServerAndLogoutSignsOut() {
        val before = mutableListOf<Boolean>()
        PayPay.updateAuthenticationStatus { before += it }
        // There is no await here, so the signed-out answer must be delivered synchronously.
        assertEquals(listOf(false), before)
        assertEquals(0, server.requestCount("/sdk/v1/checkToken"))

        PayTestSupport.signIn()
        val token = PayTestSupport.accessToken()!!
        val after = mutableListOf<Boolean>()
        PayPay.updateAuthenticationStatus { after += it }
        await("token check") { after.isNotEmpty() }
        assertEquals(listOf(true), after)
        assertEquals(1, server.requestCount("/sdk/v1/checkToken"))

        val loggedOut = mutableListOf<Boolean>()
        PayPay.logout(PayTestSupport.app, object : PayPay.AuthenticationStatusListener {
            override fun onResult(success: Boolean) {
                loggedOut += success
            }
        })
        await("logout") { loggedOut.isNotEmpty() }
        assertEquals(listOf(true), loggedOut)
        assertFalse(server.isValidAccessToken(token))
        assertNull(PayTestSupport.accessToken())
        assertFalse(PayPay.isAuthenticated())
        // The default is true, so this passes only if the flag was actually stored as false.
        assertFalse(SdkState.preferences!!.getBoolean("isPermissionGranted", true))
    }

    @Test
    fun tokensAreKeptEncrypted() {
        PayTestSupport.signIn()
        // Reads the raw stored value. The two asserts below show it is not a token the server
        // accepts, while accessToken() returns one that it does accept.
        val stored = app.prefs.secure.PrefsKeys.instance.getString(PayTestSupport.app, "key_access_token_")
        assertTrue(stored.isNotEmpty())
        assertFalse(server.isValidAccessToken(stored))
        assertTrue(server.isValidAccessToken(PayTestSupport.accessToken()!!))
    }
}
