package wishlists

import com.teldevo.shared.common.model.WishListResult

/**
 * Helpers of the wish list repository over the loaded lists and the ids of the lists the user
 * tracks.
 */
object SerpAutoHideBarsInteractor {

    /** The usable ids of the user's wish lists: blank ids are dropped. */
    fun toWishListIds(wishListIds: List<String>): List<String> =
        wishListIds.filter { it.isNotBlank() }

    /** Sorts the lists in place by their name, unnamed lists last. */
    fun sortWishLists(wishLists: List<WishListResult>) {
        (wishLists as? MutableList<WishListResult>)
            ?.sortWith(compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.name })
    }

    /** The tracked ids whose lists are still among [wishLists]. */
    fun removeNonExistingWishLists(ids: Set<String>, wishLists: List<WishListResult>): Set<String> {
        val existing = wishLists.mapTo(HashSet()) { it.wishListId }
        return ids.filterTo(LinkedHashSet()) { it in existing }
    }

    fun extractWishListIds(wishLists: List<WishListResult>?): List<String>? =
        wishLists?.map { it.wishListId }

    /** The names of the lists with [ids], in that order; lists not loaded are left out. */
    fun getWishListTitles(wishListsById: Map<String, WishListResult>, ids: List<String>): Array<String>? =
        ids.mapNotNull { wishListsById[it]?.name }.toTypedArray()
}
