package rxutils

import androidx.databinding.ObservableField
import io.reactivex.Observable
import rx.toNonNullObservable

/**
 * The field's non-null values as a stream: the current one on subscription, then each change.
 */
fun <T : Any> ObservableField<T>.valueObservable(): Observable<T> = toNonNullObservable()
