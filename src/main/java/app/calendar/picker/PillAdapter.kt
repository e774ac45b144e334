/*
 * Shows a list of `Value` items as pill views and reports taps to an optional listener. Each pill
 * takes its label and activated look from its value. Item IDs are derived from each value's hash
 * code.
 */
package app.calendar.picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.views.ViewClickBinder
import com.teldevo.shared.common.model.Value

class PillAdapter : RecyclerView.Adapter<PillAdapter.PillViewHolder>() {
    /**
     * Holds a copy of the given list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private var items: List<Value> = arrayListOf()
    private var listener: OnPillClickListener? = null

    init {
        setHasStableIds(true)
    }

    fun getItem(position: Int): Value = items[position]

    /**
     * Returns a copy, so callers cannot change the adapter's list.
     */
    fun getItems(): List<Value> = ArrayList(items)

    fun setItems(list: List<Value>) {
        this.items = ArrayList(list)
    }

    fun setOnPillClickListener(listener: OnPillClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PillViewHolder = PillViewHolder(PillView(parent.context))

    override fun getItemCount(): Int = items.size

    /**
     * Equal values give the same ID.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun onBindViewHolder(holder: PillViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PillViewHolder(
        private val pill: PillView
    ) : RecyclerView.ViewHolder(pill) {

        fun bind(value: Value) {
            pill.setLabel(value.label)
            pill.isActivated = value.isActive
            // The position is read when the pill is tapped, not when it is bound, and the listener
            // is looked up at tap time too.
            ViewClickBinder.setOnClick(pill) { listener?.onItemClicked(adapterPosition, value) }
        }
    }

    interface OnPillClickListener {
        fun onItemClicked(position: Int, value: Value)
    }
}
