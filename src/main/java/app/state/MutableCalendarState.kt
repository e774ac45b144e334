package app.state

import androidx.lifecycle.MutableLiveData

/**
 * Live data that always holds a state: it starts with [initialValue], so [getValue] never gives
 * null.
 */
open class MutableCalendarState<T>(initialValue: T) : MutableLiveData<T>(initialValue) {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}
