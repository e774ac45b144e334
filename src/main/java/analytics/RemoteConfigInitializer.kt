/*
 * Starts a Firebase Remote Config fetch-and-activate without waiting for it. When the task fails,
 * it logs the exception under the remote-config error category.
 */
package analytics

import app.errors.logging.logException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.teldevo.logging.AppErrorCategory
import com.google.android.gms.tasks.Task as CompletionTask

class RemoteConfigInitializer {

    fun fetchConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
            .addOnCompleteListener { task ->
                logFailure(task)
            }
    }

    private fun logFailure(task: CompletionTask<*>) {
        // Successful completions log nothing.
        if (!task.isSuccessful) {
            task.exception?.let { logException(it, AppErrorCategory.remoteConfig()) }
        }
    }
}
