package com.teldevo.shared.common.model.offers

import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchParams

/**
 * One bookable unit of an offer (a room or apartment type), listed on the offer's details.
 * [isCurrentOffer] marks the unit of the offer being shown.
 */
data class OfferUnit(
    val searchFeedIndex: SearchFeedIndex,
    val isCurrentOffer: Boolean,
    val images: List<Image>,
    val title: String,
    val descriptionItems: List<UnitDescriptionItem>,
    val searchParams: SearchParams,
    val priceInfo: OfferPriceInfo? = null,
)
