/*
 * Checks how an in-app message tied to an analytics event is handled, depending on whether a
 * screen is showing. The platform is started against a local `PlatformServer`, which is given a
 * message for the "show top page" event. Sending the event with no activity reports the event id
 * as undisplayed. After an activity is set up, the same event shows an alert dialog, and its
 * positive button passes the message's transition string to the transaction listener.
 */
package com.seldedex.ma2.messaging

import androidx.appcompat.app.AppCompatActivity
import android.content.DialogInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.stubs.start.PlatformServer
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusMessagingTest {

    /**
     * Serves the platform's responses for this test and is stopped in `tearDown`.
     */
    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun anEventsMessageIsShownOnTheResumedScreenOrReportedUndisplayed() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
        // The message is keyed by event name, and its `transition` value is what the action button
        // should pass on, here `common_coupon:7`.
        server.inAppMessages["show top page"] = JSONObject()
            .put("id", 5).put("title", "Sale").put("body", "50% off").put("button", "Open").put("transition", "common_coupon:7")
        val undisplayed = mutableListOf<String>()
        val transitions = mutableListOf<String>()
        NautilusMessaging.setEventListener(object : NautilusMessagingEventListener {
            override fun undisplayedInAppMessage(eventId: String) { undisplayed.add(eventId) }
            override fun beforeDisplayInAppMessage(messageId: Int?) {}
            override fun afterDisplayInAppMessage(messageId: Int?) {}
            override fun beforeCloseInAppMessage(messageId: Int?) {}
            override fun afterCloseInAppMessage(messageId: Int?) {}
            override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {}
            override fun onClickCloseButtonInAppMessage(messageId: Int?) {}
        })
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) { transitions.add(transitionParams) }
            override fun transactUrl(url: URL) {}
            override fun isAppHandlingTransactUrl(url: URL) = true
        })

        // No activity exists yet, so the message cannot be displayed and the listener receives the
        // event id instead.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTopPage())
        // Waits on the main thread until the undisplayed callback has arrived, since the event is
        // handled asynchronously.
        awaitMain { undisplayed.isNotEmpty() }
        assertEquals(listOf("show top page"), undisplayed)

        // Once an activity has been set up, the same event is sent again and this time the message
        // appears as a dialog.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTopPage())
        awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button is the message's action button, and clicking it must hand
        // `common_coupon:7` to `invokeInAppTransition`.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { transitions.isNotEmpty() }
        assertEquals(listOf("common_coupon:7"), transitions)
        // Clears the event listener so later tests do not write into this test's lists.
        NautilusMessaging.setEventListener(null)
    }
}
