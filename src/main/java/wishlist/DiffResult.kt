package wishlist

import androidx.recyclerview.widget.DiffUtil
import feed.FeedItem

/** A new list of [items] and what changed from the list shown before ([diffResult]). */
class DiffResult(val items: List<FeedItem>, val diffResult: DiffUtil.DiffResult) {
    fun newItems(): List<FeedItem> = items
}
