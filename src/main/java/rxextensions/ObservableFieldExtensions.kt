package rxextensions

import androidx.databinding.Observable as BindingObservable
import androidx.databinding.ObservableField
import io.reactivex.Observable

/**
 * Emits the field's current value and every later change. Null values are skipped; the change
 * callback is removed when the subscription ends.
 */
fun <T : Any> ObservableField<T>.toObservable(): Observable<T> =
    Observable.create { emitter ->
        val callback = object : BindingObservable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: BindingObservable?, propertyId: Int) {
                get()?.let { emitter.onNext(it) }
            }
        }
        addOnPropertyChangedCallback(callback)
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        get()?.let { emitter.onNext(it) }
    }
