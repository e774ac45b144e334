/*
 * Binds an InfoItem into a counter row for a RecyclerView adapter built from delegates.
 * onCreateViewHolder inflates the row and gives it the shared InfoBinderHelper. onBindViewHolder
 * casts the raw holder and item, then passes both listeners to CounterViewHolder.bind. That method
 * fills the data binding and lets the helper set up the info and details views. It then wires the
 * single change button to one listener, chosen from the item's state.
 */
package app.results.binding

import app.ui.databinding.CounterItemBinding
import app.results.model.InfoItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate

class CounterDelegate(
    private val onValueIncreasedListener: OnValueChangeListener,
    private val onValueDecreasedListener: OnValueChangeListener,
    private val binderHelper: InfoBinderHelper
) : AdapterDelegate() {

    interface OnValueChangeListener {
        fun onValueChanged(item: InfoItem)
    }

    /**
     * The adapter must pass only InfoItem values and holders made by this delegate, since either
     * cast throws otherwise.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as CounterViewHolder, item as InfoItem)
    }

    protected fun bindItem(holder: CounterViewHolder, item: InfoItem) {
        holder.bind(item, onValueIncreasedListener, onValueDecreasedListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CounterViewHolder {
        val binding = CounterItemBinding.inflate(
            inflater,
            parent,
            false
        )
        return CounterViewHolder(binding, binderHelper)
    }

    class CounterViewHolder(
        private val binding: CounterItemBinding,
        private val binderHelper: InfoBinderHelper
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun onIncreaseClicked(itemChangeListener: OnValueChangeListener, item: InfoItem, view: View) {
            itemChangeListener.onValueChanged(item)
        }

        fun bind(
            item: InfoItem,
            onValueIncreasedListener: OnValueChangeListener,
            onValueDecreasedListener: OnValueChangeListener
        ) {
            binding.setItem(item)

            binderHelper.bindInfo(binding.root.context, binding.ivInfo, binding.tvLabel, item)
            binderHelper.bindDetailsLink(binding.root.context, binding.bDetails, item)

            // One button serves both directions: when canIncrease() is false the click goes to the
            // decrease listener, otherwise to the increase one.
            val listener = if (!item.canIncrease()) onValueDecreasedListener else onValueIncreasedListener
            binding.bChangeValue.setOnClickListener { view -> onIncreaseClicked(listener, item, view) }

            binding.executePendingBindings()
        }
    }

}
