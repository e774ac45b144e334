package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Exposes a one-off event source as read-only [LiveData].
 */
fun <T> MutableLiveData<T>.liveData(): LiveData<T> = this

/**
 * Exposes a state holder as read-only [LiveData].
 */
fun <T> MutableLiveData<T>.readOnly(): LiveData<T> = this
