/*
 * Wraps a RecyclerView adapter's data-change callbacks in an Rx stream whose items are the adapter
 * itself, so a subscriber reads what it needs, such as the item count, after each change.
 */
package rx

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

/**
 * Streams of a RecyclerView adapter's changes.
 */
object RxRecyclerAdapter {

    /**
     * Emits [adapter] now and after each change of its data; disposing the stream unregisters the
     * observer.
     */
    @JvmStatic
    fun <A : RecyclerView.Adapter<*>> dataChanges(adapter: A): Observable<A> = Observable.create { emitter ->
        val observer = object : RecyclerView.AdapterDataObserver() {
            // Every callback emits the same adapter, so subscribers cannot tell a full refresh
            // from an insert, removal, move or range change.
            override fun onChanged() {
                emitter.onNext(adapter)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                emitter.onNext(adapter)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                emitter.onNext(adapter)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                emitter.onNext(adapter)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                emitter.onNext(adapter)
            }
        }
        adapter.registerAdapterDataObserver(observer)
        emitter.setCancellable { adapter.unregisterAdapterDataObserver(observer) }
        // Sent after registering, so a change made between the two steps is not missed.
        emitter.onNext(adapter)
    }
}
