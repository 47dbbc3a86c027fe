/*
 * Tests PayPayInformationView against the stub. Signed in, a new widget fetches payment methods
 * once and shows the balance with a grouping separator as "12,000". A second widget shows the same
 * text at once without a new request. Signed out, the widget hides refresh, shows the
 * login-required string and sends no request.
 */
package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import jp.dalronex.android.ext.sdk.PayTestSupport.await
import jp.dalronex.android.ext.sdk.view.PayPayInformationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.pay.PayApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayPayInformationViewTest {
    private lateinit var server: PayApiServer
    private lateinit var activity: Activity

    @Before
    fun start() {
        server = PayTestSupport.startServer()
        PayTestSupport.setup()
        await("global config") { server.requestCount("/sdk/v1/getSdkGlobalServiceStatus") == 1 }
        // A plain activity only serves as the context for the widgets.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun PayPayInformationView.amount() = findViewById<TextView>(R.id.amount)

    @Test
    fun theWidgetShowsTheWalletBalanceAndServesItFromCacheAfterwards() {
        PayTestSupport.signIn()
        val widget = PayPayInformationView(activity)
        await("balance") { widget.amount().text.toString() == "12,000" }
        assertEquals(View.VISIBLE, widget.amount().visibility)
        assertEquals(1, server.requestCount("/sdk/v1/getPaymentMethodList"))

        val again = PayPayInformationView(activity)
        // There is no await here, so the cached balance is already set when the constructor
        // returns, and the request count stays at 1.
        assertEquals("12,000", again.amount().text.toString())
        assertEquals(1, server.requestCount("/sdk/v1/getPaymentMethodList"))
    }

    @Test
    fun signedOutTheWidgetOffersTheLoginAndSendsNothing() {
        val widget = PayPayInformationView(activity)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.refresh).visibility)
        assertEquals(activity.getString(R.string.paypay_sdk_login_required),
            widget.findViewById<TextView>(R.id.desc).text.toString())
        assertEquals(0, server.requestCount("/sdk/v1/getPaymentMethodList"))
    }
}
