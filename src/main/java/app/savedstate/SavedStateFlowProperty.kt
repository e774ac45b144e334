package app.savedstate

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Delegate for a [MutableStateFlow] kept in the [SavedStateHandle] under the delegated property's
 * name: a restored value replaces [default], and every new value is written back to the handle
 * for as long as [scope] lives.
 */
class SavedStateFlowProperty<T : Parcelable>(
    private val savedStateHandle: SavedStateHandle,
    private val default: T,
    private val scope: CoroutineScope,
) {
    private var flow: MutableStateFlow<T>? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): MutableStateFlow<T> =
        flow ?: createFlow(property.name).also { flow = it }

    private fun createFlow(key: String): MutableStateFlow<T> {
        val state = MutableStateFlow(savedStateHandle.get<T>(key) ?: default)
        // A StateFlow emits its current value first, so the handle holds a value from the start.
        scope.launch {
            state.collect { savedStateHandle[key] = it }
        }
        return state
    }
}
