/*
 * Base receiver that copies two fields from the application object into the subclass on each
 * broadcast. The casts assume the application is a YLApplication and the receiver a
 * YLGeoFenceBroadcastReceiver; otherwise they throw ClassCastException. Subclasses should call
 * super.onReceive before using those fields.
 */
package li.yapp.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import li.yapp.sdk.application.YLApplication

/** Fills the receiver's notifier and application scope from YLApplication, as its injector did. */
abstract class Hilt_YLGeoFenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val application = context.applicationContext as YLApplication
        val receiver = this as YLGeoFenceBroadcastReceiver
        receiver.notifier = application.notifier
        receiver.applicationCoroutineScope = application.applicationCoroutineScope
    }
}
