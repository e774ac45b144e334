package rx

import androidx.databinding.Observable as BindingObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.Observable

/** Data-binding observable fields as Rx streams. */
object ObservableFieldExt {

    /** The field's value now and on every change, until disposed. */
    @JvmStatic
    fun toObservable(field: ObservableBoolean): Observable<Boolean> = Observable.create { emitter ->
        val callback = object : BindingObservable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: BindingObservable?, propertyId: Int) {
                emitter.onNext(field.get())
            }
        }
        field.addOnPropertyChangedCallback(callback)
        emitter.setCancellable { field.removeOnPropertyChangedCallback(callback) }
        emitter.onNext(field.get())
    }
}

/** The field's value now and on every change, until disposed. */
fun ObservableBoolean.toV2Observable(): Observable<Boolean> = ObservableFieldExt.toObservable(this)

/** The field's value now and on every change while it holds one, until disposed. */
fun <T : Any> ObservableField<T>.toV2Observable(): Observable<T> = Observable.create { emitter ->
    val callback = object : BindingObservable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: BindingObservable?, propertyId: Int) {
            get()?.let(emitter::onNext)
        }
    }
    addOnPropertyChangedCallback(callback)
    emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
    get()?.let(emitter::onNext)
}
