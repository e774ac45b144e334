package com.teldevo.ui.screens.search

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Observable

/** What the offer cards of a search list report to their screen. */
interface SearchOffersViewModel {

    fun onOfferClick(offerItem: OfferItem)

    fun onOfferShare(offerItem: OfferItem, currentPage: Int)

    fun onImageSwipe(item: OfferItem, imageNumber: Int)

    fun onCompareToggle(offerItem: OfferItem, add: Boolean)

    /** [defaultWishListTitle] names the wish list created when the user has none yet. */
    fun onWishListToggle(defaultWishListTitle: String, offerItem: OfferItem, currentPage: Int)

    fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo>

    /** Whether the search runs with flexible dates, which the cards show differently. */
    fun hasFlexibleDates(): Boolean
}
