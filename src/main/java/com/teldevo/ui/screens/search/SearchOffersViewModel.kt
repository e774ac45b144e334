package com.teldevo.ui.screens.search

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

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

    /** Ends a card's stream when the screen is destroyed; the stream stays on its thread. */
    fun <T> observableTransformer(): ObservableTransformer<T, T>

    /** The badge on an offer card's photos; null shows none. */
    fun badgeTextFor(offer: Offer): String?

    /** Called when a card showed the explanation of its discount. */
    fun onDiscountTooltipShown()
}
