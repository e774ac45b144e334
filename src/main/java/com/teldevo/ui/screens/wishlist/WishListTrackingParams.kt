package com.teldevo.ui.screens.wishlist

import tracking.TrackingEventBuilder.AnalyticsEventBuilder
import wishlist.WishlistEntry

/** The event is about the wish list of [entry] (none when null): its id and number of offers. */
fun AnalyticsEventBuilder.withWishlistEntry(entry: WishlistEntry?): AnalyticsEventBuilder = apply {
    if (entry != null) {
        parameters["wishlistId"] = entry.wishlistId
        parameters["wishlistOfferCount"] = entry.count
    }
}
