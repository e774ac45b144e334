/*
 * Joins search results with the wish list to build LoaderOfferItem lists: either every offer,
 * marked by whether it is wished for, or only the wished-for ones. Both public flows combine the
 * search results with observeWishList. Nothing is emitted until each side has emitted once, and
 * every later emission from either side rebuilds the whole list.
 */
package search.feed3

import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.rx2.asFlow
import w4.LoaderOfferItem
import app.errors.logging.logException

class WishListSearchFeed(
    private val wishList: WishList,
    private val logger: ErrorLogger,
) {
    class ErrorLogger {
        fun logError(throwable: Throwable) {
            throwable.logException(AppErrorCategory.wishList())
        }
    }

    // Each wish list error is logged and replaced by an empty list
    private fun observeWishList(): Flow<List<Offer>>  {
        // After an error, every offer counts as not in favor until the wish list emits offers
        // again.
        return merge(
            wishList.observeOffers().asFlow(),
            wishList.observeErrors().asFlow().map {
                logger.logError(it)
                emptyList<Offer>()
            }
        )
    }

    /**
     * Each stub is checked against every wish list offer. Example: three sections of ten stubs and
     * a five-offer wish list give 30 items and up to 150 comparisons.
     */
    fun observeFeedSections(searchService: SearchService): Flow<List<LoaderOfferItem>> {
        return searchService.results.asFlow()
            .combine(observeWishList()) { result, offersInFavor ->
                result.sections.map { section ->
                    section.offers.map { offerStub ->
                        LoaderOfferItem(offerStub,
                            searchTrackingParams = section.descriptor.parameters,
                            searchFeedIndex = SearchFeedIndex(section.sectionId, offerStub.offerId),
                            isInFavor = offersInFavor.any { offer -> offer.id == offerStub.offerId },
                        )
                    }
                }.flatten()
            }
    }


    /**
     * The section id is left empty here and isInFavor is preset to true. Example: result ids A, B
     * and C with wish list B give a list holding only B.
     */
    fun observeWishListFeed(searchService: SearchService): Flow<List<LoaderOfferItem>> {
        return searchService.results.asFlow().map {
            it.sections.map { section ->
                section.offers.map { offerStub ->
                    LoaderOfferItem(
                        offerStub, searchTrackingParams = section.descriptor.parameters,
                        searchFeedIndex = SearchFeedIndex("", offerStub.offerId),
                        isInFavor = true
                    )
                }
            }.flatten()
        }.combine(observeWishList()) { feedItems, offersInFavor ->
            feedItems.filter {
                // Matching is by offer id, as in observeFeedSections.
                offersInFavor.any { offer -> it.loaderOffer.offerId == offer.id }
            }
        }
    }
}
