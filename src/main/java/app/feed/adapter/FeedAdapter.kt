/*
 * Renders a mixed list of items, each drawn by the delegate registered for its class. An item's
 * position in `delegates` is its view type, and every adapter callback finds its delegate by that
 * index. So registrations must happen before the first layout, and a holder is only ever bound by
 * the delegate that created it.
 */
package app.feed.adapter

import adapter.AdapterDelegate
import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a list of items, each rendered by the [AdapterDelegate] registered for its class. The view
 * type of an item is the index of its delegate.
 */
class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept in registration order, because an index here is a view type. The first registration
     * whose class matches an item wins, so register a subclass before its superclass.
     */
    private val delegates = arrayListOf<Pair<Class<*>, AdapterDelegate<*, *>>>()
    private var items: List<Any> = emptyList()

    /** Items of [itemClass] (and its subclasses) are rendered by [delegate]. */
    fun register(itemClass: Class<*>, delegate: AdapterDelegate<*, *>) {
        delegates.add(itemClass to delegate)
    }

    /**
     * Replacing the list redraws every row. No diff is computed, so row animations and partial
     * updates are lost.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * `viewType` must be an index produced by `getItemViewType`; any other value is out of bounds.
     */
    private fun delegate(viewType: Int): AdapterDelegate<*, *> = delegates[viewType].second

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Linear scan on each call. An item no registered class accepts fails fast with an
        // `IllegalStateException`.
        val index = delegates.indexOfFirst { it.first.isInstance(item) }
        check(index >= 0) { "No delegate registered for ${item::class.java.name}" }
        return index
    }

    /**
     * RecyclerView only asks for ids when stable ids are enabled; the id comes from the item's own
     * delegate.
     */
    override fun getItemId(position: Int): Long =
        delegate(getItemViewType(position)).itemIdOf(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegate(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the holder's creation type, so binding goes to the delegate that built this holder.
        delegate(holder.itemViewType).bindViewHolder(holder, items[position])
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegate(holder.itemViewType).viewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegate(holder.itemViewType).failedToRecycleView(holder)
}
