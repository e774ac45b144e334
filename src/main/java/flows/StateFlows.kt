package flows

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** This flow without its setter, for a view model's readers. */
fun <T> MutableStateFlow<T>.asReadOnly(): StateFlow<T> = asStateFlow()
