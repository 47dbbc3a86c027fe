/*
 * Checks the notification list screen and what tapping its items does. Two notifications are sent
 * through the screens server, and a click listener records each item's transition value. The
 * listener routes non-URL values through navigation. Navigation routes and the stamp-card detail
 * screen are registered, then the list activity is laid out, each row is clicked, and the activity
 * started for `stamp:3` is checked.
 */
package com.seldedex.ma2.notification_ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.screens.ScreensTestSupport
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.seldedex.ma2.app.StampCardDetailWithGpsActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationListTest {

    private lateinit var server: PlatformScreensServer

    @Before
    fun setUp() {
        // Starts the platform for each test. `tearDown` clears the click listener before stopping
        // it, so later tests do not reach this one's listener.
        server = ScreensTestSupport.startPlatform()
    }

    @After
    fun tearDown() {
        NautilusNotificationUi.setNotificationListItemOnClickListener(null)
        ScreensTestSupport.stopPlatform(server)
    }

    @Test
    fun tappingAnItemHandsItsTargetToTheAppsListener() {
        server.sendNotification("11", "セールのお知らせ", "2026-12-01T10:00:00+09:00", "https://example.com/sale")
        // This notification is dated later and is expected as the first row, so the list is newest
        // first.
        server.sendNotification("12", "スタンプカード開始", "2026-12-02T10:00:00+09:00", "stamp:3")
        val opened = mutableListOf<String?>()
        NautilusNotificationUi.setNotificationListItemOnClickListener(object : NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                // Records every tapped item's transition value, including URLs.
                opened += remoteMessage.transitionParameter
                // as the app's listener does for a path that is no URL
                return remoteMessage.transitionParameter?.let { it.startsWith("http") || NautilusNavigation.navigate(it) } ?: false
            }
        })

        val application = RuntimeEnvironment.getApplication()
        // Navigation and the stamp-card router are set up so that `stamp:3` resolves to
        // `StampCardDetailWithGpsActivity`.
        NautilusNavigation.initialize(application)
        addRoutesFromNautilus(application)
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.STAMP_CARD_DETAIL, StampCardDetailWithGpsActivity::class.java)
        val activity = Robolectric.buildActivity(NautilusNotificationListViewActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Waits until both notifications have been loaded into the adapter.
        idleUntil { recycler.adapter!!.itemCount == 2 }
        // `measure(0, 0)` measures unconstrained, and the explicit layout then creates the row
        // children that are read and clicked below.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        assertEquals("スタンプカード開始", recycler.getChildAt(0).findViewById<TextView>(R.id.text_view_message).text.toString())

        // Rows are clicked in display order, so the recorded values are the stamp path first and
        // then the URL.
        recycler.getChildAt(0).performClick()
        recycler.getChildAt(1).performClick()
        assertEquals(listOf<String?>("stamp:3", "https://example.com/sale"), opened)
        // the path opens the stamp card's screen through the feature routes
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StampCardDetailWithGpsActivity::class.java.name, started.component!!.className)
        // The stamp card id, 3, is parsed back from the started intent's extras.
        assertEquals(3, NautilusStampCardDetailNavParams.parse(started.extras!!).stampCardId)
    }
}
