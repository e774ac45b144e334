/*
 * Keeps a StateFlow of whether the device has a default network. The init block seeds the value
 * from the active network and then registers a default-network callback that updates it, and
 * collectors read the flow through the read-only connectedFlow.
 */
package app.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import app.flow.asReadOnlyStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ConnectivityMonitor(private val context: Context) {

    private val connectedState: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    val connectedFlow: StateFlow<Boolean> =
        connectedState.asReadOnlyStateFlow()

    init {
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        // The !! throws if the system returns no connectivity service.
        val connectivityManager =
            ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
        // Seeding before registering means collectors start from the real state, not the false
        // initial value.
        connectedState.value = connectivityManager.activeNetwork != null
        connectivityManager.registerDefaultNetworkCallback(object :
            ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectedState.value = true
            }

            // A lost or unavailable default network both set false; a later onAvailable sets true
            // again.
            override fun onLost(network: Network) {
                connectedState.value = false
            }

            override fun onUnavailable() {
                connectedState.value = false
            }
        })
    }
}
