/*
 * Forwards Android lifecycle events to a composable callback by attaching an observer to the
 * current lifecycle owner and removing it when the composable leaves or the owner changes.
 */
package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Kept as updated state so the observer always calls the newest lambda without being
    // re-registered on every recomposition.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val context                = LocalLifecycleOwner.current
    val currentLifecycleOwner by rememberUpdatedState(context)

    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            currentOnEvent(owner, event)
        }

        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
