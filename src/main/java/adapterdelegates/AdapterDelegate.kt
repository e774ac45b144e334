package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the rows of one item class of a list whose adapter hands items over untyped;
 * the adapter also passes on when a row's view leaves the window or can't be recycled.
 */
abstract class AdapterDelegate {

    /** Stable id of [item]; NO_ID unless a subclass supplies one. */
    open fun getItemId(item: Any): Long = RecyclerView.NO_ID

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any)

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /** True when the holder may be recycled despite its transient state. */
    open fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = false

    open fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}

    /** Where [holder] is in the list; while it is being bound, the position it is bound for. */
    protected fun positionOf(holder: RecyclerView.ViewHolder): Int =
        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: holder.layoutPosition
}
