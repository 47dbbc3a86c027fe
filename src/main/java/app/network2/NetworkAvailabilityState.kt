/*
 * Turns the platform's default-network callback into a one-shot notice by registering a
 * NetworkAvailabilityCallback that shares this object's state. register and unregister each check
 * the registered flag, so repeated calls of either are harmless.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager

/**
 * Calls [onAvailableCallback] once when a network becomes available, while registered.
 */
internal class NetworkAvailabilityState(val onAvailableCallback: () -> Unit) {

    var isNotified = false
    private val callback = NetworkAvailabilityCallback(this)
    private var registered = false

    fun register(context: Context) {
        if (registered) return
        // Reset on every new registration so each one can produce its own notice.
        isNotified = false
        connectivity(context).registerDefaultNetworkCallback(callback)
        registered = true
    }

    fun unregister(context: Context) {
        if (!registered) return
        connectivity(context).unregisterNetworkCallback(callback)
        registered = false
    }

    private fun connectivity(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
