package costitems

import androidx.recyclerview.widget.RecyclerView
import app.booking.summary.CancellationPolicyAdapter
import app.booking.summary.PaidHeaderAdapter
import app.booking.summary.TextInfoAdapter
import app.booking.summary.WithPriceInfoAdapter
import app.costs.CostItem
import app.costs.CostItem.ItemType
import feed.FeedAdapter

/**
 * The rows of a cost breakdown, each drawn by the booking summary's row for its type: headers and
 * text rows with their info, lines with their price (the total on a lighter background), what is paid
 * on site under its bold header, and the cancellation policy with its "show more".
 * [onCancellationClick] opens the policy (title, content); [onPriceInfoClick] is told when a line's
 * info is opened.
 */
class CostItemAdapter(
    onCancellationClick: (String, String) -> Unit,
    onPriceInfoClick: () -> Unit,
) {
    private val adapter = FeedAdapter().apply {
        delegatesFor(CostItem::class.java)
            .addDelegates(TextInfoAdapter(), WithPriceInfoAdapter(onPriceInfoClick), PaidHeaderAdapter(), CancellationPolicyAdapter(onCancellationClick))
            .setTypeSelector { _, item -> rowOf(item.itemType) }
    }

    fun setItems(items: List<CostItem>) {
        adapter.items = items
    }

    fun createAdapter(): RecyclerView.Adapter<*> = adapter

    private fun rowOf(type: ItemType): Class<*> = when (type) {
        ItemType.TEXT, ItemType.TEXT_WITH_CHECKBOX, ItemType.HEADER, ItemType.SUB_HEADER -> TextInfoAdapter::class.java
        ItemType.TEXT_WITH_PRICE, ItemType.HEADER_TOTAL_PRICE, ItemType.TOTAL_PRICE -> WithPriceInfoAdapter::class.java
        ItemType.PAID_HEADER, ItemType.PAID_TEXT_WITH_PRICE -> PaidHeaderAdapter::class.java
        ItemType.CANCELLATION -> CancellationPolicyAdapter::class.java
    }
}
