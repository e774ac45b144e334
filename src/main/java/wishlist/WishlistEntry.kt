/*
 * Pairs a wishlist id with a count that callers can update.
 */
package wishlist

class WishlistEntry(val wishlistId: String, var count: Int)
