/*
 * Drives WaonPointViewModel against a local point API, with a client signed in during setUp and
 * published through WaonPointClientManager. fetchBarcode moves the state to VALID with the balance
 * and a barcode. The timer text then counts down on the main looper, and the state becomes EXPIRE
 * after five minutes of looper time. tearDown clears the published client, stops the server and
 * removes the domain property, so the next test starts clean.
 */
package com.seldedex.ma2.custom.view

import android.os.Looper
import android.util.Base64
import com.seldedex.ma2.custom.manager.WaonPointClientManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.wpsdk.AndroidKeyStoreStandIn
import stubs.wpsdk.WpApiStandIn
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class WaonPointBarcodeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: WpApiStandIn
    private val card = "6900000000004321"

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        server = WpApiStandIn("LIC-7", "client-7", "secret-7").start()
        server.addMember(WpApiStandIn.Member(card, 1200, "Ito Ken", "Ito Ken", "1975-06-07"))
        // The SDK finds the server through this property, which is set before the client is built.
        System.setProperty("wpsdk.domain", server.baseUrl)
        // The id and secret the server was started with are Base64 encoded without line wraps and
        // placed into the licence JSON.
        val oauth = Base64.encodeToString("client-7:secret-7".toByteArray(), Base64.NO_WRAP)
        val client = WaonPointClient(app, """{"lic":"LIC-7","oauth":"$oauth","scope":"point"}""", "8112", "9000000001")
        // the member signed in with the card earlier
        server.policySkip = true
        val events = LinkedBlockingQueue<Any>()
        client.encrypt(object : WebApiRequestCallback<EncryptedResult> {
            override fun onSuccess(response: EncryptedResult) { events.add(response) }
        }, CardData(card))
        // poll waits up to ten seconds for the encrypt callback and returns null on timeout, which
        // then fails the cast.
        val cardInfo = (events.poll(10, TimeUnit.SECONDS) as EncryptedResult).cardInfo
        client.authenticate(object : AuthEventCallback {
            override fun onAuthenticationSuccess() { events.add("signed in") }
        }, cardInfo)
        idleUntil { events.poll() == "signed in" }
        // The client is published only after sign-in completes, so the view model never sees a
        // client that is half set up.
        WaonPointClientManager.waonPointClient = client
    }

    @After
    fun tearDown() {
        WaonPointClientManager.waonPointClient = null
        server.stop()
        System.clearProperty("wpsdk.domain")
    }

    @Test
    fun theCardShowsItsBarcodeAndCountsDownToExpiry() {
        val model = WaonPointViewModel()
        model.fetchBarcode()
        idleUntil { model.waonPointState.value == WaonPointViewModel.WaonPointState.VALID }
        // The balance is the 1200 given to the card in setUp.
        assertEquals(1200L, model.point.value)
        assertTrue(model.barcodeValue.value.isNotEmpty())
        idleUntil { model.timerCount.value.isNotEmpty() }
        val first = model.timerCount.value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two seconds of looper time, the timer text must sort below its first reading.
        assertTrue("$first then ${model.timerCount.value}", model.timerCount.value < first)
        // the barcode lives five minutes (the SDK gives milliseconds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertEquals(WaonPointViewModel.WaonPointState.VALID, model.waonPointState.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals(WaonPointViewModel.WaonPointState.EXPIRE, model.waonPointState.value)
    }
}
