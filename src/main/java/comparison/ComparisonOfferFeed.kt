/*
 * Builds a flow of offers chosen for comparison, each with its badges and latest known price.
 * Loader items that carry an offer become OfferItem2 values. They are kept only when their feed
 * index is in the current comparison ids. Whenever the filtered list changes, transformLatest
 * cancels the previous price observers and starts one per item. Each price update then re-emits
 * the whole list with matching prices attached.
 */
package comparison

import app.resources.StringResources
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import w4.LoaderOfferItem

class ComparisonOfferFeed(
    private val offerItemFeed: Flow<List<LoaderOfferItem>>,
    private val offerPriceFeedCollection: OfferPriceFeedCollection,
) {

    /**
     * Loader items without an offer are dropped first, so the non-null assertion below cannot
     * fail. offerPriceInfo starts as null and is filled in by getComparisonOffers.
     */
    private fun createMappedFeed(): Flow<List<OfferItem2>> {
        return offerItemFeed.map { list ->
            list.filter { it.loaderOffer.offer != null }
                .map { offerItem ->
                    val offer = offerItem.loaderOffer.offer!!
                    OfferItem2(
                        id = offerItem.searchFeedIndex,
                        offerId = offerItem.loaderOffer.offerId,
                        offerPriceInfo = null,
                        imageUrl = offer.images?.firstOrNull()?.medium,
                        badges = getBadges(offer),
                        offer = offer,
                        isSelected = offerItem.isInFavor,
                        params = offerItem.searchTrackingParams
                    )
                }
        }
    }

    /**
     * The instant-booking badge, if any, comes first, followed by at most three location top-match
     * badges. For example, five matches plus instant booking yield four badges.
     */
    private fun getBadges(offer: Offer): List<OfferBadge> {
        val badges = mutableListOf<OfferBadge>()

        if (!offer.instantBooking.isNullOrBlank()) {
            badges.add(
                OfferBadge.Badge(
                    OfferBadge.Label.ResourceLabel(StringResources.app_details_sales_arguments_instant_confirmation),
                    "thunder"
                )
            )
        }

        badges.addAll(
            offer.properties?.locationTopMatch?.take(3)
                ?.map { OfferBadge.Badge(OfferBadge.Label.TextLabel(it.label), it.icon) }
                ?: emptyList()
        )

        return badges
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getComparisonOffers(comparisonItemIds: StateFlow<List<SearchFeedIndex>>): Flow<List<OfferItem2>> {
        return combine(
            createMappedFeed(),
            comparisonItemIds
        ) { items, ids ->
            items.filter { ids.contains(it.id) }
        }.transformLatest { items: List<OfferItem2> ->
            if (items.isEmpty()) {
                // An empty selection emits the empty list once and starts no price observation.
                emitAll(flowOf(items))
            } else {
                // There is one price flow per item, in item order, so flows[i] observes the price
                // of items[i].
                val flows = items.map { offerPriceFeedCollection.observeOfferPrice(it.offerId) }
                    .map { it.asFlow() }
                    .toTypedArray()
                emitAll(
                    channelFlow {
                        // Emits the latest price of every flow that has produced a value so far
                        val values = Array<Pair<Boolean, OfferPriceInfo?>>(flows.size) { false to null }

                        flows.forEachIndexed { index, flow2 ->
                            this@channelFlow.launch {
                                flow2.collect { value ->
                                    values[index] = true to value
                                    // Each send is a snapshot of only the slots that have emitted.
                                    // With three flows where only the second has emitted, the list
                                    // holds one price.
                                    send(values.filter { it.first }.map { it.second })
                                }
                            }
                        }
                    }.map { list ->
                        items.map {
                            // Prices are matched by offerId rather than by position, because the
                            // snapshot leaves out slots that have not emitted. Items without a
                            // match keep a null price.
                            val priceInfo = list.firstOrNull { price ->
                                price?.offerId == it.offerId
                            }

                            it.copy(offerPriceInfo = priceInfo)
                        }
                    }
                )
            }
        }
    }

    companion object

}
