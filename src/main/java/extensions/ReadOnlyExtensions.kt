package extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** This live data as seen by observers, who cannot set its value. */
fun <T> MutableLiveData<T>.toReadOnlyLiveData(): LiveData<T> = this

/** This state as seen by collectors, who cannot set its value. */
fun <T> MutableStateFlow<T>.toReadOnlyStateFlow(): StateFlow<T> = asStateFlow()

/** The same live data, as its observers see it. */
fun <T> MutableLiveData<T>.asReadOnly(): LiveData<T> = this

/** A filter's on/off flag as the search sends it: 1 or 0. */
fun Boolean.toFilterFlag(): Int = if (this) 1 else 0
