package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** This live data as seen by observers, which cannot post to it. */
fun <T> MutableLiveData<T>.asReadOnly(): LiveData<T> = this
