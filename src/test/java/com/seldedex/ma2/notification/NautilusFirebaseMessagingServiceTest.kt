/*
 * Checks that a received push message is posted as a notification, and that tapping it carries the
 * push command and id into the launch extras. Notification permission and the channel are set up
 * first, then an intent provider that packs the push into MainActivity extras is registered. The
 * service is then handed a message directly, and the test unpacks the posted notification's
 * content intent with `LaunchedParams.parse`.
 */
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.LaunchedParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NautilusFirebaseMessagingServiceTest {

    @Test
    fun aReceivedPushIsShownAndItsTapCarriesThePushAsLaunchParams() {
        val application = RuntimeEnvironment.getApplication()
        // Permission and channel are set up before the message arrives, so the notification can be
        // posted.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        NautilusNotificationHandler.createNotificationChannel(application)
        // The provider receives the push's command, id, id type and title and stores them in the
        // intent's extras through `LaunchedParams.createBundle`.
        NautilusNotificationHandler.setNotificationIntentProvider(object : NautilusNotificationHandler.NotificationIntentProvider {
            override fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent =
                Intent(application, MainActivity::class.java)
                    .putExtras(LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle))
        })

        // `onMessageReceived` is called directly on a created service with a message built from
        // data fields only.
        Robolectric.setupService(NautilusFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("device")
                .addData("command", "common_coupon:7")
                .addData("push_id", "p1")
                .addData("title", "Sale")
                .addData("body", "50% off")
                .build()
        )

        val manager = application.getSystemService(NotificationManager::class.java)
        // `single()` fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Sale", shadowOf(notification).contentTitle)
        // `savedIntent` is the intent inside the tap's PendingIntent. Its extras are parsed back
        // to check the command and push id.
        val tap = shadowOf(notification.contentIntent).savedIntent
        with(LaunchedParams.parse(tap.extras)) {
            assertEquals("common_coupon:7", appLaunchPushCommand)
            assertEquals("p1", appLaunchPushId)
        }
    }
}
