package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data for one-off events: a posted value is delivered once, so a re-subscribing observer
 * (e.g. after a configuration change) doesn't get it again.
 */
class EnvironmentChangeSaver<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    override fun getValue(): T? = super.getValue()

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
