package viewevents

import android.view.View
import io.reactivex.Observable

/** Each click of this view, while subscribed; disposing the subscription removes the listener. */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}
