/*
 * Launches a coroutine that reports the monitor's connected state through onActiveChange and runs
 * the callback each time the state is true.
 */
package app.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun ConnectivityMonitor.launchActiveCollector(
    coroutineScope: CoroutineScope,
    onActiveChange: (Boolean) -> Unit = {},
    cancelOnActive: Boolean = false,
    callback: () -> Unit
): Job = coroutineScope.launch {
    // Starts callers at false before collecting; the first value collected is the flow's current
    // state, so it can switch to true at once.
    onActiveChange(false)
    connectedFlow.collect { active ->
        if (active) {
            onActiveChange(true)
            callback()
            if (cancelOnActive) {
                // Ends this coroutine, so with cancelOnActive the callback runs at most once.
                cancel()
            }
        } else {
            onActiveChange(false)
        }
    }
}
