/*
 * Shows search history entries as two-line cards built in code: the title, then the dates and
 * price label. setItems keeps only SearchHistoryEntry items and, like clear, doesn't notify, so
 * callers must notify the adapter after changing the list.
 */
package adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.data.user.SearchHistoryEntry
import settings.AppDateFormatters

/**
 * The user's recent searches as cards: the destination, then the dates and price range searched
 * for. A tap reports the entry and its position.
 */
class RecentSearchesAdapter(
    private val appDateFormatters: AppDateFormatters,
    private val listener: Listener,
) : RecyclerView.Adapter<RecentSearchesAdapter.EntryViewHolder>() {

    interface Listener {
        fun onItemClick(item: SearchHistoryEntry, position: Int)
    }

    private val entries = ArrayList<SearchHistoryEntry>()

    /** Shows the search history entries of [items]; other items are skipped. */
    fun setItems(items: List<Any>) {
        entries.clear()
        entries.addAll(items.filterIsInstance<SearchHistoryEntry>())
    }

    fun clear() {
        entries.clear()
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        val card = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        val title = TextView(parent.context)
        val details = TextView(parent.context)
        card.addView(title)
        card.addView(details)
        return EntryViewHolder(card, title, details)
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        val entry = entries[position]
        holder.title.text = entry.title
        // Null parts are dropped before joining, e.g. dates D and price label P give "D · P", only
        // P gives "P", and neither gives an empty text.
        holder.details.text = listOfNotNull(dates(entry), entry.priceLabel).joinToString(" · ")
        // The position is read at tap time, so it follows moves made after binding and is
        // NO_POSITION once the row is gone.
        holder.itemView.setOnClickListener { listener.onItemClick(entry, holder.bindingAdapterPosition) }
    }

    private fun dates(entry: SearchHistoryEntry): String? {
        val params = entry.toSearchParams()
        // Without an arrival there is no dates part, even if a departure is set.
        val arrival = params.arrival ?: return null
        val format = appDateFormatters.getMonthDayFormat()
        val departure = params.departure
        // Without a departure only the arrival date is shown.
        return if (departure != null) "${format.format(arrival)} – ${format.format(departure)}" else format.format(arrival)
    }

    class EntryViewHolder(
        card: LinearLayout,
        val title: TextView,
        val details: TextView,
    ) : RecyclerView.ViewHolder(card)
}
