/*
 * Wraps a RecyclerView's scroll callbacks as an Rx stream of Unit ticks, one listener per
 * subscription.
 */
package R6

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

object ScrollObservables {

    /** Emits on every scroll of [recyclerView] until disposed. */
    @JvmStatic
    fun scrollChanges(recyclerView: RecyclerView): Observable<Unit> =
        Observable.create { emitter ->
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    emitter.onNext(Unit)
                }
            }
            recyclerView.addOnScrollListener(listener)
            // Disposing removes this listener, so a disposed subscription leaves no callback on
            // the view.
            emitter.setCancellable { recyclerView.removeOnScrollListener(listener) }
        }
}
