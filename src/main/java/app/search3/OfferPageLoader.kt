package app.search3

import app.loading.LoadState
import app.loading.OfferBatch
import app.loading.OfferEntry
import kotlin.ranges.IntRange

/**
 * Load all search result offers for the given [offerIdRange] and call [OfferStatusSession.updateOffers] when the request is successfully executed.
 *
 * Loading starts from current offer id list and state when [loadPage] gets called.
 */
internal class OfferPageLoader(
        private val offerIdRange: IntRange
) : OfferPageSource {

    override fun loadPage(search: OfferStatusSession) {
        // A start index at or past the end of the id list means every page has been loaded, so the
        // session completes without a request.
        if (offerIdRange.first >= search.offerIds.size) {
            search.setState(CompletedOfferState())
            return
        }

        // Clamp the requested range to the bounds of the current offer id list.
        val range = IntRange(offerIdRange.first.coerceIn(0, search.offerIds.size), offerIdRange.last.coerceIn(0, search.offerIds.size))
        // The clamped last index is used as an exclusive end, e.g. 0..20 over 15 ids yields ids 0
        // to 14.
        val offerIds = search.offerIds.subList(range.first, range.last)

        search.searchWebService.fetchOffersById(search.parameters, offerIds)
                .map { searchDetailsWsResult -> searchDetailsWsResult.offers }
                .subscribe({ offers ->
                    val resultMap = HashMap<String, OfferEntry>()
                    // Keyed by id so the response order does not matter; a repeated id keeps its
                    // last entry.
                    offers.forEach {
                        resultMap[it.id] = OfferEntry(it)
                    }

                    val resultList = ArrayList<OfferEntry>()
                    // One entry per requested id, in request order.
                    for (offerId in offerIds) {
                        val offer = resultMap[offerId]

                        if (offer != null) {
                            resultList.add(offer)
                        } else {
                            // offers missing from the response are marked as not available
                            resultList.add(OfferEntry(offerId, null, LoadState.NOT_AVAILABLE))
                        }
                    }

                    search.updateOffers(OfferBatch(resultList))

                    // The next page starts where this one ended and spans batchSize ids; with 15
                    // ids the next start of 15 completes the session.
                    val newSubRange = IntRange(range.last, range.last + search.batchSize)
                    search.setState(OfferPageLoader(newSubRange))
                }, { search.setState(FailedOfferState(it, range)) })
    }

    override fun cancel(search: OfferStatusSession) {
    }
}
