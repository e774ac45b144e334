package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the rows of one item class inside a [DelegatingAdapter].
 */
interface ListDelegate<T : Any> {

    fun bind(holder: RecyclerView.ViewHolder, item: T, position: Int)

    fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: T, position: Int, payloads: List<Any>)

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /** Called when a row's view left the window. */
    fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}

    /** True when the row may be recycled despite its transient state. */
    fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = false
}
