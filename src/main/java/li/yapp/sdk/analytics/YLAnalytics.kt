/*
 * Logs each event to the debug log and appends it to sentEvents. The three public senders differ
 * only in the kind string and in which arguments fill category and label, and none of them reads
 * the context.
 */
package li.yapp.sdk.analytics

import android.content.Context
import android.util.Log

/** The part's analytics events (screen views and actions), kept in order of sending. */
object YLAnalytics {
    private const val TAG = "YLAnalytics"

    data class Event(val kind: String, val category: String, val label: String?)

    val sentEvents = mutableListOf<Event>()

    private fun send(event: Event) {
        Log.d(TAG, "[send] $event")
        /**
         * Additions lock on the list itself, so a reader needs that same lock to see a stable
         * list.
         */
        synchronized(sentEvents) { sentEvents.add(event) }
    }

    fun sendEventForArRecognition(context: Context, category: String, label: String?) = send(Event("ar_recognition", category, label))

    fun sendEventForArTap(context: Context, category: String, label: String?) = send(Event("ar_tap", category, label))

    /**
     * Screen events put the screen label in category and the transition URL in label.
     */
    fun sendScreenTrackingForAR(context: Context, label: String, transitionUrl: String?) = send(Event("screen", label, transitionUrl))
}
