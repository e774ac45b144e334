/*
 * Runs a live search as a loader state. enter() builds a SearchSession from the loader's
 * parameters, web service and tokens, and subscribes to its results and errors before starting it.
 * Each result batch that has previews updates the loader. Every batch, empty or not, triggers
 * loaderProxy.load(). When the session completes, it marks all offer ids as set and hands over to
 * a HintedSearchState, but only if the proxy has hints. Any error moves the loader to a
 * LoaderErrorEvent, which holds a new LiveSearchState with the same tokens.
 */
package app.search.live

import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderFeedback
import com.teldevo.shared.common.model.LoaderPrioritizationHints
import com.teldevo.shared.common.model.LoaderPrioritizationMarkers
import com.teldevo.shared.common.model.LoaderState
import app.errors.logging.logException
import app.search3.SearchPollToken
import app.search3.SearchSession

class LiveSearchState(val tokens: List<SearchPollToken>) : LoaderState {
    private lateinit var liveSearch: SearchSession
    private lateinit var loaderProxy: LoaderProxy

    override fun enter(loader: Loader) {
        liveSearch = SearchSession(loader.parameters, loader.searchWebService, tokens)
        // The proxy enters its own HintedSearchState with the next hints before any result
        // arrives, so the load() calls in onNext always find an entered proxy.
        loaderProxy = LoaderProxy(loader).apply {
            enter(HintedSearchState(LoaderPrioritizationHints.next))
        }

        loader.reportFeedback(LoaderFeedback.STARTED_LIVE_SEARCH)

        liveSearch.results
            .subscribe(
                {
                    // A batch with no previews leaves the loader's ids, previews and summary
                    // untouched.
                    if (it.offerPreviews.isNotEmpty()) {
                        // The reset uses only this batch's ids, and it runs before the previews
                        // and summary for those ids are written.
                        loader.reset(it.offerPreviews.map { it.id })
                        loader.updateOfferPreviews(it.offerPreviews)
                        loader.updateSummary(it.summary)
                        loader.reportFeedback(LoaderFeedback.RECEIVED_LIVE_SEARCH_RESULT)
                    }
                    loaderProxy.load()
                },
                { logException(it, AppErrorCategory.search) },
                {
                    // On completion, hand over to a hinted search if the proxy has hints
                    val hints = loaderProxy.getHints() ?: return@subscribe
                    // When getHints() returns null, the completion handler stops early. No marker
                    // is set, no ENDED feedback is sent, and the loader stays in this state.
                    loader.mark(LoaderPrioritizationMarkers.allOfferIdsSet)
                    loader.reportFeedback(LoaderFeedback.ENDED_LIVE_SEARCH)
                    loader.enter(HintedSearchState(hints))
                }
            )

        // Both an emitted error and a failure of the error stream itself lead to the same error
        // state.
        liveSearch.errors.subscribe(
            { loader.enter(LoaderErrorEvent(it, LiveSearchState(tokens))) },
            { loader.enter(LoaderErrorEvent(it, LiveSearchState(tokens))) }
        )

        liveSearch.start()
    }

    override fun search(loader: Loader) {
        // search() can run on an instance whose enter() never ran. In that case it gets a plain
        // proxy that has not entered a hinted state.
        if (!::loaderProxy.isInitialized) {
            loaderProxy = LoaderProxy(loader)
        }
        loaderProxy.load()
    }
}
