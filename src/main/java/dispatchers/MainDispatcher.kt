package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher of the main (UI) thread, injected so tests can replace it. */
class MainDispatcher(private val dispatcher: CoroutineDispatcher = Dispatchers.Main) {
    fun dispatcher(): CoroutineDispatcher = dispatcher
}
