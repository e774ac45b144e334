package app.rx

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable

/** Puts this disposable in [serialDisposable], disposing the one it held before. */
fun Disposable.addTo(serialDisposable: SerialDisposable): Disposable {
    serialDisposable.set(this)
    return this
}
