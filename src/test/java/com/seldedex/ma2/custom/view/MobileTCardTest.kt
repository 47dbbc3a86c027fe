/*
 * Opens MobileTCardActivity with a point client that is already signed in. It checks that the
 * screen shows the barcode, the balance, and a countdown that shrinks. setUp installs
 * AndroidKeyStoreStandIn and starts a local point API, which the SDK finds through the
 * wpsdk.domain system property. It then encrypts the card number, authenticates with the result,
 * and only then publishes the client through WaonPointClientManager. tearDown undoes each of these
 * steps, so later tests start without a client.
 */
package com.seldedex.ma2.custom.view

import android.util.Base64
import android.view.View
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.view.HomeTestSupport.idleUntil
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import jp.co.alnevan.waonpoint.wpsdk.WaonPointClient
import jp.co.alnevan.waonpoint.wpsdk.callback.AuthEventCallback
import jp.co.alnevan.waonpoint.wpsdk.callback.WebApiRequestCallback
import jp.co.alnevan.waonpoint.wpsdk.model.CardData
import jp.co.alnevan.waonpoint.wpsdk.model.EncryptedResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.wpsdk.AndroidKeyStoreStandIn
import stubs.wpsdk.WpApiStandIn

@RunWith(RobolectricTestRunner::class)
class MobileTCardTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backEnds: MemberBackEndStandIns
    private lateinit var points: WpApiStandIn
    private val card = "6900000000004321"

    @Before
    fun setUp() {
        backEnds = MemberBackEndStandIns(app).start()
        AndroidKeyStoreStandIn.install()
        points = WpApiStandIn("LIC-7", "client-7", "secret-7").start()
        points.addMember(WpApiStandIn.Member(card, 1200, "Ito Ken", "Ito Ken", "1975-06-07"))
        // The property is set before the client is built below.
        System.setProperty("wpsdk.domain", points.baseUrl)
        // the member signed in to the point card earlier
        val oauth = Base64.encodeToString("client-7:secret-7".toByteArray(), Base64.NO_WRAP)
        val client = WaonPointClient(app, """{"lic":"LIC-7","oauth":"$oauth","scope":"point"}""", "8112", "9000000001")
        points.policySkip = true
        val events = LinkedBlockingQueue<Any>()
        client.encrypt(object : WebApiRequestCallback<EncryptedResult> {
            override fun onSuccess(response: EncryptedResult) { events.add(response) }
        }, CardData(card))
        // encrypt answers through a callback. poll waits up to ten seconds and returns null on
        // timeout, which then fails the cast.
        val cardInfo = (events.poll(10, TimeUnit.SECONDS) as EncryptedResult).cardInfo
        client.authenticate(object : AuthEventCallback {
            override fun onAuthenticationSuccess() { events.add("signed in") }
        }, cardInfo)
        // Only the sign-in event remains to arrive, so the wait ends once poll takes it from the
        // queue.
        idleUntil { events.poll() == "signed in" }
        // The client is published last, so the activity never sees a client that has not finished
        // signing in.
        WaonPointClientManager.waonPointClient = client
    }

    @After
    fun tearDown() {
        WaonPointClientManager.waonPointClient = null
        points.stop()
        System.clearProperty("wpsdk.domain")
        backEnds.stop()
    }

    @Test
    fun theMobileCardOpensWithThePointCardsBarcodeAndItsCountdown() {
        val shared = WelciaSharedManager(app)
        shared.referenceNumber = "7000000001"
        // The member counts as linked both in local storage and in the back end before the screen
        // opens.
        shared.waonLinkStatus = true
        shared.waonWelciaLinkStatus = true
        backEnds.tPoint.links["7000000001"] = "T-100"

        val activity = Robolectric.buildActivity(MobileTCardActivity::class.java, MobileTCardActivity.createIntent(app)).setup().get()
        val sheet = activity.findViewById<View>(R.id.layout_bottom_sheet)
        val barcode = activity.findViewById<TextView>(R.id.text_barcode)
        val timer = activity.findViewById<TextView>(R.id.text_timer_count)
        idleUntil("barcode") { barcode.text.isNotEmpty() && timer.text.isNotEmpty() }
        assertEquals(View.VISIBLE, sheet.visibility)
        // The balance of 1200 from setUp appears with a grouping comma.
        assertEquals("1,200", activity.findViewById<TextView>(R.id.text_point).text.toString())

        val first = timer.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two seconds of main-looper time, the timer text must sort below the first reading,
        // which shows the countdown ticked.
        assertTrue("$first then ${timer.text}", timer.text.toString() < first)
    }
}
