/*
 * Adapts a ViewBinding-based row type to the ListDelegate contract. createViewHolder wraps the
 * binding from createBinding in a BindingViewHolder, and bind and bindWithPayloads take that
 * binding back out, cast it to B and pass it to bindItem or bindItemWithPayloads.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

interface BindingListPositionDelegate<B : ViewBinding, T : Any> : ListDelegate<T> {

    fun bindItem(binding: B, item: T, position: Int)

    /**
     * By default payloads are ignored and the row is fully rebound through bindItem; override this
     * to apply partial updates.
     */
    fun bindItemWithPayloads(binding: B, item: T, position: Int, payloads: List<Any>) {
        bindItem(binding, item, position)
    }

    fun createBinding(parent: ViewGroup): B

    @Suppress("UNCHECKED_CAST")
    override fun bind(holder: RecyclerView.ViewHolder, item: T, position: Int) {
        // The holder cast throws ClassCastException unless the holder is a BindingViewHolder, as
        // createViewHolder makes.
        val binding = (holder as BindingViewHolder).binding as B
        bindItem(binding, item, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindWithPayloads(
        holder: RecyclerView.ViewHolder,
        item: T,
        position: Int,
        payloads: List<Any>
    ) {
        val binding = (holder as BindingViewHolder).binding as B
        bindItemWithPayloads(binding, item, position, payloads)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BindingViewHolder(createBinding(parent))
    }
}
