/*
 * Turns a RecyclerView's scroll callbacks into an Rx stream of (dx, dy) pairs, the distance moved
 * in each step rather than an absolute position.
 */
package rxrecycler

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

object RecyclerViewEvents {
    /** Emits the scroll offsets of every scroll of [recycler]. */
    @JvmStatic
    fun scrollEvents(recycler: RecyclerView): Observable<Pair<Int, Int>> = Observable.create { emitter ->
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                emitter.onNext(dx to dy)
            }
        }
        recycler.addOnScrollListener(listener)
        // Disposing removes only this listener; other scroll listeners on the list stay.
        emitter.setCancellable { recycler.removeOnScrollListener(listener) }
    }
}
