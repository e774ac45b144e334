package extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** [source] as seen by observers, which cannot post to it. */
fun <T> toLiveData(source: MutableLiveData<T>): LiveData<T> = source

/** [source] as seen by collectors, which cannot emit to it. */
fun <T> toSharedFlow(source: MutableSharedFlow<T>): SharedFlow<T> = source.asSharedFlow()
