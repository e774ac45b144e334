/*
 * Owns a FeedAdapter that renders PolicyItem entries through a PolicyAdapter bound to the given
 * click listener. Each submit replaces the adapter's contents entirely.
 */
package app.booking.policy

import app.booking.ui.PolicyAdapter
import app.booking.ui.PolicyAdapter.OnPolicyClickListener
import com.teldevo.shared.common.model.orders.PolicyItem
import app.feed.adapter.FeedAdapter

class PolicyItemsAdapterHolder(listener: OnPolicyClickListener) {
    val adapter: FeedAdapter = FeedAdapter()


    init {
        bindPolicyItems(listener)
        adapter.setHasStableIds(true)
    }

    private fun bindPolicyItems(listener: OnPolicyClickListener) {
        adapter.register(PolicyItem::class.java, PolicyAdapter(listener))
    }

    fun submitItems(items: Collection<PolicyItem>) {
        adapter.setItems(items.toList())
        // A full refresh follows the list swap because no per-item change events are sent.
        adapter.notifyDataSetChanged()
    }
}
