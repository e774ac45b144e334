/*
 * Runs the alternative search as a loader state. Entering it sends a SearchRequest and subscribes
 * two handlers. On success, the offers become previews, the analytics are recorded and the loader
 * moves to LiveSearchState with the returned tokens. On error, it enters a LoaderErrorEvent that
 * wraps the throwable and a new SearchLoaderState. Calling search while in this state does
 * nothing.
 */
package app.search.live

import app.search3.SearchRequest
import com.teldevo.shared.common.model.AlternativeSearchOffers
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderState
import com.teldevo.shared.common.model.offers.OfferPreview
import io.reactivex.functions.Consumer

class AlternativeSearchLoaderState : LoaderState {

    override fun enter(loader: Loader) {
        SearchRequest(loader.searchWebService, loader.parameters)
            .fetchResults()
            .subscribe(
                AlternativeSearchOffersHandler(loader),
                AlternativeSearchErrorHandler(loader),
            )
    }

    override fun search(loader: Loader) {
        // NoOp
    }

    private class AlternativeSearchOffersHandler(
        private val loader: Loader,
    ) : Consumer<AlternativeSearchOffers> {

        override fun accept(offers: AlternativeSearchOffers) {
            // A null offers list counts as empty, so the loader is still reset and moved to live
            // search, with no offers and no tokens.
            val offerList = offers.offers ?: emptyList()
            val previews = offerList.map { OfferPreview(it) }
            val ids = previews.map { it.id }
            // Reset gets the preview ids before any previews are pushed, and the previews are then
            // built a second time from the same offers.
            loader.reset(ids)
            val updatedPreviews = offerList.map { OfferPreview(it) }
            loader.updateOfferPreviews(updatedPreviews)
            loader.updateTrackerContext(offers.analytics)
            val liveSearchTokens = offers.liveSearchTokens ?: emptyList()
            loader.enter(LiveSearchState(liveSearchTokens))
        }
    }

    private class AlternativeSearchErrorHandler(
        private val loader: Loader,
    ) : Consumer<Throwable> {

        override fun accept(it: Throwable) {
            // The error event carries a SearchLoaderState, not a new AlternativeSearchLoaderState.
            loader.enter(LoaderErrorEvent(it, SearchLoaderState()))
        }
    }
}
