package jp.dalronex.android.ext.sdk

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import pay.webview.ActivityTracker

/**
 * A lifecycle observer that forwards pause and resume events of the observed lifecycle owner
 * to an [ActivityTracker].
 */
class PayPayApplication : DefaultLifecycleObserver {

    /**
     * The tracker notified of pause and resume events, if set.
     */
    var activityTracker: ActivityTracker? = null

    /**
     * Called when the observed lifecycle owner pauses. This method triggers the pause action in
     * the ActivityTracker if it is set.
     */
    override fun onPause(owner: LifecycleOwner) {
        // The default implementation does nothing; the call keeps the superclass contract.
        super.onPause(owner)
        // With no tracker set, the pause event is dropped.
        activityTracker?.recordBackgroundTime()
    }

    /**
     * Called when the observed lifecycle owner resumes. This method triggers the resume action
     * in the ActivityTracker if it is set.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resume events are forwarded only while a tracker is set.
        activityTracker?.checkTimeout()
    }
}
