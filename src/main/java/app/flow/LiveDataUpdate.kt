package app.flow

import androidx.lifecycle.MutableLiveData

/** Sets the value to [transform] of the current one; on the main thread. */
@Suppress("UNCHECKED_CAST")
inline fun <T> MutableLiveData<T>.update(transform: (T) -> T) {
    value = transform(value as T)
}
