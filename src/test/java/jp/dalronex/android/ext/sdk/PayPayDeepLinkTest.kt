/*
 * Covers sign-in handed off to an installed app and returned by deep link. Setup makes
 * CONSUMER_APP resolvable as a launchable app, so showing the screen should start an intent to it
 * whose data is the login URL. approveInConsumerApp acts as that app: it requests the URL with the
 * test phone number and takes the deep link from the 302 Location header. Starting an activity
 * with that deep link must trigger exactly one signInWithPayPay exchange and yield a valid token.
 * A link without a code is refused at once with no request.
 */
package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.presenter.PayPayScreen
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class PayPayDeepLinkTest {
    private lateinit var server: PayApiServer

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
        // the consumer app is installed
        val consumer = ComponentName(CONSUMER_APP, "$CONSUMER_APP.MainActivity")
        // The MAIN/LAUNCHER filter lets the package manager resolve CONSUMER_APP as an installed,
        // launchable app.
        shadowOf(PayTestSupport.app.packageManager).apply {
            addActivityIfNotPresent(consumer)
            addIntentFilterForActivity(consumer, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
    }

    @After
    fun stop() = server.stop()

    /** The consumer app: the signed-in user approves, and it opens the returned deep link. */
    private fun approveInConsumerApp(loginUrl: String): String {
        val connection = URL("$loginUrl&phone=${PayTestSupport.PHONE}").openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 itself and its Location header can be read.
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun signInThroughTheConsumerAppReturnsThroughTheDeepLink() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayPayScreen.show(host)
        var handOff: Intent? = null
        // nextStartedActivity is polled until the hand-off intent appears.
        await("hand-off to the consumer app") {
            handOff = shadowOf(host).nextStartedActivity
            handOff != null
        }
        // Either an explicit component or a package-restricted intent is accepted.
        assertEquals(CONSUMER_APP, handOff!!.component?.packageName ?: handOff!!.`package`)
        val deepLink = approveInConsumerApp(handOff!!.dataString!!)
        assertTrue(deepLink.startsWith(PayTestSupport.DEEP_LINK))
        // Approval alone does not sign in; only processing the deep link does.
        assertFalse(PayPay.isAuthenticated())

        // The client app is opened through the deep link.
        Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))).setup()
        await("token exchange") { PayPay.isAuthenticated() }
        assertEquals(1, server.requestCount("/sdk/v1/signInWithPayPay"))
        assertTrue(server.isValidAccessToken(PayTestSupport.accessToken()!!))
    }

    @Test
    fun aDeepLinkWithoutCodeIsRefused() {
        val results = mutableListOf<Boolean>()
        PayPay.handleDeepLink("${PayTestSupport.DEEP_LINK}?state=abc", object : PayPay.StatusUpdateListener {
            override fun onResult(success: Boolean) {
                results += success
            }
        })
        // No await is used, so the refusal must be reported synchronously before handleDeepLink
        // returns.
        assertEquals(listOf(false), results)
        assertEquals(0, server.requestCount("/sdk/v1/signInWithPayPay"))
    }

    private companion object {
        const val CONSUMER_APP = "jp.ne.paypay.android.app"
    }
}
