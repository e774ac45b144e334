package O6

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import io.reactivex.Observable
import androidx.databinding.Observable as BindingObservable

/**
 * Rx streams over data-binding observables. Each stream emits the current value on subscription,
 * then every change, and unregisters its callback when disposed.
 */
object DataBindingObservables {

    /** Non-null values of [field]; a null value is skipped. */
    @JvmStatic
    fun <T : Any> fromField(field: ObservableField<T>): Observable<T> =
        Observable.create { emitter ->
            field.get()?.let(emitter::onNext)
            val callback = object : BindingObservable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: BindingObservable?, propertyId: Int) {
                    field.get()?.let(emitter::onNext)
                }
            }
            field.addOnPropertyChangedCallback(callback)
            emitter.setCancellable { field.removeOnPropertyChangedCallback(callback) }
        }

    @JvmStatic
    fun fromInt(field: ObservableInt): Observable<Int> =
        Observable.create { emitter ->
            emitter.onNext(field.get())
            val callback = object : BindingObservable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: BindingObservable?, propertyId: Int) {
                    emitter.onNext(field.get())
                }
            }
            field.addOnPropertyChangedCallback(callback)
            emitter.setCancellable { field.removeOnPropertyChangedCallback(callback) }
        }
}
