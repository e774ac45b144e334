package wishlist

internal class WishlistEntry(val wishlistId: String, var count: Int)
