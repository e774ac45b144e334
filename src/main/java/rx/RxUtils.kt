package rx

import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Rx helpers. The data-binding conversions emit the current value on subscription and then every
 * change; disposing the stream removes the property callback.
 */
object RxUtils {

    @JvmStatic
    fun toObservable(field: ObservableBoolean): Observable<Boolean> = field.toObservable()

    @JvmStatic
    fun observeBoolean(field: ObservableBoolean): Observable<Boolean> = field.toObservable()

    /** The field's values, nulls left out. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> observeField(field: ObservableField<T?>): Observable<T> = (field as ObservableField<T>).toNonNullObservable()

    /** Delivers the items of [source] on the main thread. */
    @JvmStatic
    fun <T> toMainThread(source: Observable<T>): Observable<T> = source.observeOn(AndroidSchedulers.mainThread())
}

fun ObservableBoolean.toObservable(): Observable<Boolean> = Observable.create { emitter ->
    val callback = object : OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            emitter.onNext(get())
        }
    }
    addOnPropertyChangedCallback(callback)
    emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
    emitter.onNext(get())
}

/**
 * Like [toObservable] for an [ObservableField], skipping null values (Rx streams cannot carry null).
 */
fun <T : Any> ObservableField<T>.toNonNullObservable(): Observable<T> = Observable.create { emitter ->
    val callback = object : OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            get()?.let { emitter.onNext(it) }
        }
    }
    addOnPropertyChangedCallback(callback)
    emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
    get()?.let { emitter.onNext(it) }
}
