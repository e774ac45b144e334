package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Renders the items of one class in a feed adapter. The public entry points take untyped items and
 * holders; the item must be a T and the holder one created by this delegate, or the casts throw.
 */
@Suppress("UNCHECKED_CAST")
abstract class AdapterDelegate<T : Any, VH : RecyclerView.ViewHolder> {

    /**
     * Stable id of the item; NO_ID unless a subclass supplies one.
     */
    protected open fun getItemId(item: T): Long = RecyclerView.NO_ID

    protected abstract fun onBindViewHolder(holder: VH, item: T)

    protected abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    /** Adapter position of [holder]; NO_POSITION once it is no longer bound. */
    protected fun getPosition(holder: RecyclerView.ViewHolder): Int = holder.bindingAdapterPosition

    protected open fun onViewRecycled(holder: VH) {}

    /** True when the holder may be recycled despite its transient state. */
    protected open fun onFailedToRecycleView(holder: VH): Boolean = false

    fun itemIdOf(item: Any): Long = getItemId(item as T)

    fun viewRecycled(holder: RecyclerView.ViewHolder) {
        onViewRecycled(holder as VH)
    }

    fun failedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = onFailedToRecycleView(holder as VH)

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        onBindViewHolder(holder as VH, item as T)
    }

    fun createViewHolder(parent: ViewGroup): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent)
}
