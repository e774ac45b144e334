/*
 * Lists an offer's rooms as rows built in code: a vertical LinearLayout with a bold title over a
 * description. setItems stores the rooms it receives and redraws the list, and binding reads that
 * stored list by position.
 */
package rooms

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.data.models.details.OfferDetails

/** The rooms of an offer: each one's name over what it has. */
class RoomAdapter : RecyclerView.Adapter<RoomAdapter.RoomHolder>() {

    private var rooms: List<OfferDetails.Room> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Parcelable>) {
        // Entries of any other Parcelable type are dropped, so three items with one non-room give
        // two rows.
        rooms = items.filterIsInstance<OfferDetails.Room>()
        // Every row is rebound, because no item changes are computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rooms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder = RoomHolder(LinearLayout(parent.context))

    override fun onBindViewHolder(holder: RoomHolder, position: Int) = holder.bind(rooms[position])

    class RoomHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        private val title = TextView(layout.context).apply { setTypeface(typeface, Typeface.BOLD) }
        private val description = TextView(layout.context)

        init {
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layout.addView(title)
            layout.addView(description)
        }

        fun bind(room: OfferDetails.Room) {
            title.text = room.title
            description.text = room.description
            // A null or blank description is hidden, and visibility is set on every bind because a
            // recycled holder may have hidden it for an earlier room.
            description.isVisible = !room.description.isNullOrBlank()
        }
    }
}
