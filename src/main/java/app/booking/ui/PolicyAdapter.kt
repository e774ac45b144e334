/*
 * Shows each PolicyItem as a row of a RecyclerView list. onCreateViewHolder inflates a
 * PolicyItemBinding. onBindViewHolder passes through bindItem to PolicyViewHolder.bind, which sets
 * the call-to-action text from the item's type and sends taps on the row's container to the
 * adapter's listener.
 */
package app.booking.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.policy.PolicyItemMapper
import adapter.AdapterDelegate
import app.ui.databinding.PolicyItemBinding
import com.teldevo.shared.common.model.orders.PolicyItem

class PolicyAdapter(private val listener: OnPolicyClickListener) :
    AdapterDelegate<PolicyItem, PolicyAdapter.PolicyViewHolder>() {

    override fun onBindViewHolder(holder: PolicyViewHolder, item: PolicyItem) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: PolicyViewHolder, item: PolicyItem) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PolicyViewHolder {
        val binding: PolicyItemBinding = PolicyItemBinding.inflate(
            inflater,
            parent,
            false
        )
        return PolicyViewHolder(binding)
    }

    class PolicyViewHolder(private val binding: PolicyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PolicyItem, listener: OnPolicyClickListener) {
            val context: Context = itemView.context
            binding.ctaText = PolicyItemMapper.ctaText(context, item.itemType)

            // The click listener is set again on every bind, so a recycled holder reports its
            // current item.
            binding.container.setOnClickListener { listener.onPolicyClick(item) }

            // Applies the new ctaText at once instead of on the next frame, so the row is measured
            // with its current text.
            binding.executePendingBindings()
        }
    }

    interface OnPolicyClickListener {
        fun onPolicyClick(item: PolicyItem)
    }
}
