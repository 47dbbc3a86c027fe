/*
 * Counts shows minus dismisses, never below zero, so overlapping requests keep it above zero until
 * the last one ends. createInstance is the only way to build one.
 */
package li.yapp.sdk.interfaces

import li.yapp.sdk.rx.request.RequestCacheObservable

/** Progress for requests made with no screen: counts the requests in flight. */
class YLSimpleProgressDialogInterface private constructor(val requestCacheObservable: RequestCacheObservable) : YLProgressDialogInterface {
    var inFlight = 0
        private set

    override fun showProgress() { inFlight++ }
    override fun updateProgress() {}
    /**
     * The guard stops an extra dismiss from making the count negative: show, dismiss, dismiss
     * leaves 0.
     */
    override fun dismissProgress() { if (inFlight > 0) inFlight-- }

    companion object {
        @JvmStatic
        fun createInstance(requestCacheObservable: RequestCacheObservable) = YLSimpleProgressDialogInterface(requestCacheObservable)
    }
}
