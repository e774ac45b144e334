package viewevents

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

object RecyclerScrollEvents {
    /**
     * Emits on every scroll of [view]: its own scrolling when it is a RecyclerView, otherwise any
     * scroll in its window. Listening stops when the subscription is disposed.
     */
    @JvmStatic
    fun events(view: View): Observable<Unit> = Observable.create { emitter ->
        if (view is RecyclerView) {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    emitter.onNext(Unit)
                }
            }
            view.addOnScrollListener(listener)
            emitter.setCancellable { view.removeOnScrollListener(listener) }
        } else {
            val listener = ViewTreeObserver.OnScrollChangedListener { emitter.onNext(Unit) }
            view.viewTreeObserver.addOnScrollChangedListener(listener)
            emitter.setCancellable { view.viewTreeObserver.removeOnScrollChangedListener(listener) }
        }
    }
}
