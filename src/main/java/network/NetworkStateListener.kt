package network

import app.services.ConnectivityMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Whether the device is online, as [monitor] sees it. */
class NetworkStateListener(val monitor: ConnectivityMonitor)

/**
 * Runs [action] in [scope] now when online; offline, with [retry] it runs once the device is
 * online again, without it not at all.
 */
fun NetworkStateListener.doWhenConnected(scope: CoroutineScope, retry: Boolean, action: () -> Unit) {
    if (monitor.connectedFlow.value) {
        action()
    } else if (retry) {
        scope.launch {
            monitor.connectedFlow.first { it }
            action()
        }
    }
}
