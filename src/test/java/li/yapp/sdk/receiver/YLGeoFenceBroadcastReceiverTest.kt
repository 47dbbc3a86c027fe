/*
 * Feeds YLGeoFenceBroadcastReceiver a hand-built geofence event and checks that it posts one
 * notification with the title and summary of the entry whose id matches the triggered geofence.
 * The entries travel in the intent's entries extra as a JSON array. The notification is awaited
 * because it may be posted later.
 */
package li.yapp.sdk.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import com.google.android.gms.location.Geofence
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLGeoFenceBroadcastReceiverTest {
    /** A geofence event as Location services deliver it. */
    internal fun geofenceEvent(transition: Int, vararg ids: String): Intent {
        val list = ArrayList<ByteArray>()
        for (id in ids) {
            // Geofence.Builder.build needs a region, an expiration and transition types besides
            // the request id, so each of them is set.
            val geofence = Geofence.Builder().setRequestId(id).setCircularRegion(35.0, 139.0, 100f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition).build()
            // The extra holds each geofence as the bytes of its parcel. marshall copies those
            // bytes, so the parcel can be recycled at once.
            val parcel = Parcel.obtain()
            (geofence as android.os.Parcelable).writeToParcel(parcel, 0)
            list.add(parcel.marshall())
            parcel.recycle()
        }
        return Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", list)
    }

    @Test
    fun enteringAGeofenceNotifiesItsEntry() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        val entries = """[{"id":"shop-a","title":"Welcome","summary":"Shop A is near"},{"id":"shop-b","title":"Hello","summary":"Shop B"}]"""
        val intent = geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "shop-b").putExtra("entries", entries)

        YLGeoFenceBroadcastReceiver().onReceive(app, intent)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        ScreenHost.idleUntil { manager.allNotifications.isNotEmpty() }
        // Only shop-b was entered, so shop-a gets no notification.
        assertEquals(1, manager.allNotifications.size)
        assertEquals("Hello", shadowOf(manager.allNotifications[0]).contentTitle)
        assertEquals("Shop B", shadowOf(manager.allNotifications[0]).contentText)
    }
}
