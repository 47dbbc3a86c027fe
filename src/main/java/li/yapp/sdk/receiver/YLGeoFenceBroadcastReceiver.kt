/*
 * Turns geofence transition broadcasts into notifications. onReceive reads the GeofencingEvent
 * from the intent and stops on an error code or missing data. It then parses the "entries" extra
 * as a JSON list of notification entries. For each geofence that triggered an enter or exit
 * transition, the first entry whose non-empty id equals the geofence request id goes to the
 * notifier. The notifier runs on the IO dispatcher in the application scope, so onReceive returns
 * without waiting for it.
 */
package li.yapp.sdk.receiver

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.reflect.TypeToken
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.di.ApplicationCoroutineScope
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil

class YLGeoFenceBroadcastReceiver : Hilt_YLGeoFenceBroadcastReceiver() {

    @ApplicationCoroutineScope
    lateinit var applicationCoroutineScope: CoroutineScope
    lateinit var notifier: YLNotifier

    override fun onReceive(context: Context, intent: Intent?) {
        // Must stay first: notifier and applicationCoroutineScope are lateinit and read later in
        // this method, so they have to be assigned before that point.
        super.onReceive(context, intent)

        context.toString()
        Objects.toString(intent)

        // Read the Geofence event data
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent.errorCode != -1) {
            "[onReceive] Location Services error: " + geofencingEvent.errorCode
            return
        }
        // A null list of triggering geofences ends handling before the extras are parsed.
        val triggeringGeofences = geofencingEvent.triggeringGeofences ?: return

        val bundle = intent?.extras ?: return
        val entries = YLGsonUtil.gson().fromJson<List<YLNotificationJSON.Entry>>(
            bundle.getString("entries") ?: return,
            object : TypeToken<List<YLNotificationJSON.Entry>>(){}.type
        )

        // Any other transition type, such as dwell, matches no branch and the event is ignored.
        when (geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER,
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                for (geofence in triggeringGeofences) {
                    val gfid = geofence.requestId
                    // Only the first entry whose id matches the geofence is notified
                    val entry = entries.firstOrNull { it.id.isNotEmpty() && it.id == gfid } ?: continue
                    applicationCoroutineScope.launch(Dispatchers.IO) {
                        notifier.notifyGeoMessage(entry)
                    }
                }
            }
        }
    }

    companion object
}
