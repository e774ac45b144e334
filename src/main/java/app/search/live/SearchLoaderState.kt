/*
 * Runs the full search as a loader state. Entering it subscribes to SearchResultLoader, and search
 * calls made while in this state are ignored. A result resets the loader with the offer ids, then
 * pushes the previews, filters, inline filters, summary, popular destinations, story, legal info
 * and analytics before moving to LiveSearchState. A failure enters a LoaderErrorEvent with a new
 * SearchLoaderState.
 */
package app.search.live

import app.search3.SearchResultLoader
import app.util.listOfValues
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderState
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.SearchResult
import io.reactivex.functions.Consumer

class SearchLoaderState : LoaderState {

    override fun enter(loader: Loader) {
        SearchResultLoader(loader.searchWebService, loader.parameters)
            .loadResults()
            .subscribe(
                SearchResultHandler(loader),
                SearchErrorHandler(loader),
            )
    }

    override fun search(loader: Loader) {
        // NoOp
    }

    private class SearchResultHandler(private val loader: Loader) :
        Consumer<SearchResult> {

        override fun accept(it: SearchResult) {
            val offers = it.offers
            val previews = offers.map { OfferPreview(it) }
            val ids = previews.map { it.id }
            // The ids go to reset before any preview is pushed, and the previews are then built a
            // second time from the same offers.
            loader.reset(ids)
            val updatedPreviews = offers.map { OfferPreview(it) }
            loader.updateOfferPreviews(updatedPreviews)
            loader.updateFilterDetails(it.filters)
            loader.updateInlineFilterDetails(it.inlineFilters)
            loader.updateSummary(it.summary)
            loader.updatePopularDestinations(it.locationPopularDestinations)
            loader.updateStory(it.story)
            loader.updateLegalInfo(it.legalInfo)
            loader.updateTrackerContext(it.analytics)
            // If filters, liveSearch or its tokens is null, live search starts with listOfValues()
            // instead.
            val liveSearchTokens = it.filters?.liveSearch?.liveSearchTokens ?: listOfValues()
            loader.enter(LiveSearchState(liveSearchTokens))
        }
    }

    private class SearchErrorHandler(private val loader: Loader) : Consumer<Throwable> {

        override fun accept(it: Throwable) {
            // The error event carries a new SearchLoaderState along with the throwable.
            loader.enter(LoaderErrorEvent(it, SearchLoaderState()))
        }
    }
}
