package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Exposes this flow as a [StateFlow] that callers cannot write to.
 */
fun <T> MutableStateFlow<T>.asReadOnlyStateFlow(): StateFlow<T> = asStateFlow()
