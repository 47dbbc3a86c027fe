/*
 * Relays network availability to onAvailableCallback once per connection: the shared state's
 * isNotified flag blocks repeat onAvailable calls until onLost clears it.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network

internal class NetworkAvailabilityCallback(
    private val state: NetworkAvailabilityState
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        with(state) {
            if (!isNotified) {
                isNotified = true
                onAvailableCallback()
            }
        }
    }

    override fun onLost(network: Network) {
        state.isNotified = false
    }
}
