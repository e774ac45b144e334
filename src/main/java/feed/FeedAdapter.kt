package feed

import adapter.AdapterDelegate
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are drawn by [AdapterDelegate]s registered per item class. When a class
 * has several delegates, its type selector picks the delegate class for each item; without one the
 * first delegate is used. The view type of a row is the index of its delegate.
 */
@Suppress("UNCHECKED_CAST")
class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows shown; setting it does not notify the adapter. */
    var items: List<Any> = emptyList()

    private val groups = LinkedHashMap<Class<*>, DelegateGroup<*>>()
    private val delegates = ArrayList<AdapterDelegate<*, *>>()

    /** The delegates of items of [itemClass], created empty on first use. */
    fun <T : Any> delegatesFor(itemClass: Class<T>): DelegateGroup<T> =
        groups.getOrPut(itemClass) { DelegateGroup<T>() } as DelegateGroup<T>

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = delegates.indexOf(delegateAt(position))

    override fun getItemId(position: Int): Long = delegateAt(position).itemIdOf(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates[holder.itemViewType].bindViewHolder(holder, items[position])
    }

    private fun delegateAt(position: Int): AdapterDelegate<*, *> {
        val item = items[position]
        val group = groups[item.javaClass] as DelegateGroup<Any>?
            ?: throw IllegalStateException("No delegate registered for ${item.javaClass.name}")
        return group.select(position, item)
    }

    /** The delegates of one item class. */
    inner class DelegateGroup<T : Any> internal constructor() {
        private val members = ArrayList<AdapterDelegate<out T, *>>()
        private var selector: ((Int, T) -> Class<*>)? = null

        /**
         * Adds [added]; a delegate of a class already in the group replaces the earlier one and
         * keeps its view type.
         */
        fun addDelegates(vararg added: AdapterDelegate<out T, *>): DelegateGroup<T> {
            for (delegate in added) {
                val index = members.indexOfFirst { it.javaClass == delegate.javaClass }
                if (index >= 0) {
                    delegates[delegates.indexOf(members[index])] = delegate
                    members[index] = delegate
                } else {
                    members += delegate
                    delegates += delegate
                }
            }
            return this
        }

        /** Picks, from an item and its position, the class of the delegate that draws it. */
        fun setTypeSelector(selector: (position: Int, item: T) -> Class<*>): DelegateGroup<T> {
            this.selector = selector
            return this
        }

        internal fun select(position: Int, item: T): AdapterDelegate<*, *> {
            check(members.isNotEmpty()) { "No delegate registered for ${item.javaClass.name}" }
            val delegateClass = selector?.invoke(position, item) ?: return members.first()
            return members.firstOrNull { it.javaClass == delegateClass }
                ?: throw IllegalStateException("No delegate of ${delegateClass.name} for ${item.javaClass.name}")
        }
    }
}
