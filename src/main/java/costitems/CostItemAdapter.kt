package costitems

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.costs.CostItem.ItemType

/**
 * The rows of a cost breakdown: headers in bold, lines with their price at the end and their note
 * below. [onCancellationClick] opens a cancellation row's text (title, content); [onPriceInfoClick]
 * is told when a line's note is tapped.
 */
class CostItemAdapter(
    private val onCancellationClick: (String, String) -> Unit,
    private val onPriceInfoClick: () -> Unit,
) {
    private var items: List<CostItem> = emptyList()

    fun setItems(items: List<CostItem>) {
        this.items = items
    }

    fun createAdapter(): RecyclerView.Adapter<*> = object : RecyclerView.Adapter<Row>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row = Row(LinearLayout(parent.context))

        override fun onBindViewHolder(holder: Row, position: Int) = holder.bind(items[position])
    }

    inner class Row(private val layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        private val line = LinearLayout(layout.context)
        private val text = TextView(layout.context)
        private val price = TextView(layout.context).apply { gravity = Gravity.END }
        private val description = TextView(layout.context)

        init {
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            line.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            line.addView(price)
            layout.addView(line)
            layout.addView(description)
        }

        fun bind(item: CostItem) {
            val header = item.itemType in HEADERS
            text.text = item.text
            text.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
            price.text = item.price
            price.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
            description.text = item.description
            description.isVisible = !item.description.isNullOrBlank()
            description.setOnClickListener { onPriceInfoClick() }
            layout.setOnClickListener(
                if (item.itemType == ItemType.CANCELLATION) {
                    View.OnClickListener { onCancellationClick(item.text, item.description.orEmpty()) }
                } else {
                    null
                },
            )
        }
    }

    private companion object {
        val HEADERS = setOf(ItemType.HEADER_TOTAL_PRICE, ItemType.HEADER, ItemType.PAID_HEADER, ItemType.SUB_HEADER, ItemType.TOTAL_PRICE)
    }
}
