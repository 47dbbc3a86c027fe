package jp.dalronex.android.ext.sdk

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import auth.SdkState
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.pay.PayApiServer
import stubs.wpsdk.AndroidKeyStoreStandIn

/** Starts the SDK's stand-in server and sets the SDK up against it, as the app does. */
internal object PayTestSupport {
    const val CLIENT_ID = "client-ma2"
    const val CLIENT_SECRET = "secret-ma2"
    const val DEEP_LINK = "https://app.example/paypay/return"
    const val PHONE = "09012345678"
    const val PASSWORD = "pass-1234"

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun startServer(): PayApiServer {
        AndroidKeyStoreStandIn.install()
        return PayApiServer(CLIENT_ID, CLIENT_SECRET).start().apply { addAccount(PHONE, PASSWORD, 12_000) }
    }

    fun setup(environment: Environment = Environment.PRD) {
        PayPay.setup(app, CLIENT_ID, CLIENT_SECRET, DEEP_LINK, PayPayConfiguration(false, environment))
    }

    /** Runs the main looper until [condition] holds (the SDK answers on the main thread). */
    fun await(what: String, condition: () -> Boolean) {
        // Every pass idles the main looper, then checks the condition. The 20 ms sleep lets work
        // on other threads move forward, and after ten seconds the test fails with the given
        // label.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Signs in through the SDK's own sign-in call and stores the tokens as the SDK does. */
    fun signIn() {
        // The callback adds to this list, so a non-empty list means the sign-in result handler has
        // run.
        val done = mutableListOf<Boolean>()
        payment.api.request.HttpApiClient().execute(
            jp.dalronex.android.ext.sdk.network.entity.RequestServerParams(
                "/sdk/v1/signIn", "POST", mutableMapOf("phoneNumber" to PHONE, "password" to PASSWORD)
            ),
            payment.api.request.AccessTokenResultHandler(payment.api.request.HttpApiClient()) { done += true },
            false
        )
        await("sign-in") { done.isNotEmpty() }
        // Sets the same flag the page sets through auth_setPermissionStatus, so isAuthenticated
        // holds afterwards.
        hosts.SdkHelper.setPermissionGranted(true)
    }

    fun accessToken(): String? = SdkState.accessTokenStore.getAccessToken()
}
