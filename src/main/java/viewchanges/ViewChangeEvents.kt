package viewchanges

import android.view.View
import io.reactivex.Observable

object ViewChangeEvents {
    /** Emits whenever [view] is laid out again. Listening stops when the subscription is disposed. */
    @JvmStatic
    fun changes(view: View): Observable<Unit> = Observable.create { emitter ->
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> emitter.onNext(Unit) }
        view.addOnLayoutChangeListener(listener)
        emitter.setCancellable { view.removeOnLayoutChangeListener(listener) }
    }
}
