package home

import io.reactivex.Observable
import search.feed3.ItemsFeedResult

/**
 * The offers of the user's most recent wish list, as feed items with the list's title.
 */
interface WishListItemsFeed {
    /** The current items, then each change. */
    fun observeItems(): Observable<ItemsFeedResult>
}
