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
