package extensions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** This flow, seen read-only. */
fun <T> MutableStateFlow<T>.readOnly(): StateFlow<T> = asStateFlow()
