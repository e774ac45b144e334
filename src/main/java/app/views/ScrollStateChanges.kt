package app.views

import androidx.core.widget.NestedScrollView
import io.reactivex.Observable

/** Each scroll of this view, while subscribed; disposing the subscription removes the listener. */
fun NestedScrollView.scrollStateChanges(): Observable<Unit> = Observable.create { emitter ->
    setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int -> emitter.onNext(Unit) }
    emitter.setCancellable { setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?) }
}
