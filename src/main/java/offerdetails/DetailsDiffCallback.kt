package offerdetails

import androidx.recyclerview.widget.DiffUtil
import feed.FeedItem

/** Pages are the same when their ids are, and unchanged while they are equal. */
class DetailsDiffCallback(private val oldItems: List<FeedItem>, private val newItems: List<FeedItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
