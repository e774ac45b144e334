package analytics

import app.errors.logging.logException
import com.google.firebase.remoteconfig.a_2
import com.teldevo.logging.AppErrorCategory
import tasks.CompletionTask

class RemoteConfigInitializer {

    fun fetchConfig() {
        a_2.j().g()
            .addOnCompleteListener { task ->
                logFailure(task)
            }
    }

    /**
     * Successful completions log nothing; a failure is logged only when the task carries an
     * exception.
     */
    private fun logFailure(task: CompletionTask<*>) {
        if (!task.isSuccessful) {
            task.exception?.let { logException(it, AppErrorCategory.remoteConfig()) }
        }
    }
}
