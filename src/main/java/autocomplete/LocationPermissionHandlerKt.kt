/*
 * Wires a runtime permission to a button action. The returned policy calls onGranted at once when
 * the permission is held; otherwise it calls onRequested, marks a request pending and opens the
 * system prompt. A lifecycle observer then reports onGranted or onDenied on the next resume.
 */
package autocomplete

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun initializePermissionRequestHelper(
    permission: String,
    onPermissionUpdate: (Boolean) -> Unit,
    onDenied: () -> Unit,
    onGranted: () -> Unit,
    onRequested: () -> Unit,
): ActionButtonLoaderPolicy {
    val permissionState = rememberPermissionState(permission)

    // Set only just before a prompt is launched and cleared on the first resume after it, so
    // ordinary resumes report nothing.
    var permissionRequested = remember { mutableStateOf(false) }

    // Runs on every recomposition, so the callback gets the current grant status repeatedly, not
    // only when it changes.
    onPermissionUpdate(permissionState.status.isGranted)

    // Reports the outcome once the screen resumes after a permission request
    val observer = remember(permissionRequested, permissionState, onGranted, onDenied) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && permissionRequested.value) {
                permissionRequested.value = false
                if (permissionState.status.isGranted) {
                    onGranted()
                } else {
                    onDenied()
                }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle

    // When the lifecycle or observer changes, onDispose removes the old observer before the new
    // one is added.
    DisposableEffect(lifecycleOwner, observer) {
        lifecycleOwner.addObserver(observer)
        onDispose {
            lifecycleOwner.removeObserver(observer)
        }
    }

    return remember(permissionState, onGranted, onRequested, permissionRequested) {
        ActionButtonLoaderPolicy {
            if (permissionState.status.isGranted) {
                onGranted()
            } else {
                onRequested()
                permissionRequested.value = true
                permissionState.launchPermissionRequest()
            }
        }
    }
}
