/*
 * Holds the data gathered for one search feed index in mutable fields, each null or false until
 * set, while identity comes only from the index, so the object stays a stable key in hash-based
 * collections even as its fields change.
 */
package app.checkout3

import com.teldevo.data.models.details.OfferDetails
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.guests.GuestsResult
import com.teldevo.shared.common.model.offers.OfferPriceInfo

/**
 * Mutable state collected for one feed index. Entries are identified by [searchFeedIndex] only.
 */
data class FeedIndexState(
  val searchFeedIndex: SearchFeedIndex,
) {
  var isReady: Boolean = false
  var offerDetails: OfferDetails? = null
  var detailsError: LocalizedException? = null
  var offerItem: OfferItem? = null
  var offerError: LocalizedException? = null
  var isPriceFetched: Boolean = false
  var extras: List<Any>? = null
  var priceInfo: OfferPriceInfo? = null
  var guestsResult: GuestsResult? = null
  var nearbyOffers: List<Any>? = null
  var selectedIndex: Int? = null
  var availability: Availability? = null
  var alternatives: List<Any>? = null
  var similarOffers: List<Any>? = null

  /**
   * Compares only the index, so two states with the same index but different fetched data are
   * equal.
   */
  override fun equals(other: Any?): Boolean = other is FeedIndexState &&
    other.searchFeedIndex == searchFeedIndex

  override fun hashCode(): Int = searchFeedIndex.hashCode()

  override fun toString(): String = "DetailsItemUpdate(searchFeedIndex=$searchFeedIndex)"
}
