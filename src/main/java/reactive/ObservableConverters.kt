package reactive

import io.reactivex.Observable
import io.reactivex.functions.Function

/** For `observable.to(...)`: the stream as it is. */
fun <T> toObservableConverter(): Function<Observable<T>, Observable<T>> = Function { it }
