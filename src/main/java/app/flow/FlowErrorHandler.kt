package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Hands an error of this flow to [onError]; the flow then ends quietly, or fails with the same
 * error when [rethrow] is true.
 */
fun <T> Flow<T>.withErrorHandler(rethrow: Boolean, onError: (Throwable) -> Unit): Flow<T> =
    catch { error ->
        onError(error)
        if (rethrow) throw error
    }
