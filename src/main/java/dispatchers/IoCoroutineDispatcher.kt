package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for blocking IO work, injected so tests can replace it. */
class IoCoroutineDispatcher(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    fun dispatcher(): CoroutineDispatcher = dispatcher
}
