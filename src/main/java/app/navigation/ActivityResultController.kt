package app.navigation

import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Passes the activity results the screen receives on to whoever started the activity for a result
 * and collects [results].
 */
class ActivityResultController {

    private val resultFlow = MutableSharedFlow<ActivityResult>(extraBufferCapacity = RESULT_BUFFER)

    val results: SharedFlow<ActivityResult> = resultFlow.asSharedFlow()

    suspend fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultFlow.emit(ActivityResult(requestCode, resultCode, data))
    }

    /** Same as [handleResult] for callers outside a coroutine; drops the result when the buffer is full. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultFlow.tryEmit(ActivityResult(requestCode, resultCode, data))
    }

    data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    private companion object {
        const val RESULT_BUFFER = 8
    }
}
