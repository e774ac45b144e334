/*
 * A loader state that asks the loader to prioritize with its hints and then either hands off to a
 * final, delayed or empty state or starts an OfferStatusSession for the chosen offer ids. Each
 * batch from the session is split into not-available ids, incomplete ids and loaded offers and
 * pushed into the loader. When the offer stream completes, or the session reports an error, the
 * loader enters a fresh HintedSearchState. That new state uses the next hints only if search set
 * nextRequested on this instance beforehand; otherwise it uses adjust.
 */
package app.search.live

import app.errors.logging.logException
import app.loading.LoadState
import app.search3.OfferStatusSession
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderPrioritization
import com.teldevo.shared.common.model.LoaderPrioritizationHints
import com.teldevo.shared.common.model.LoaderState
import util.HintsUtil

class HintedSearchState(val hints: LoaderPrioritizationHints) : LoaderState {
    /**
     * Holds the session that enter starts for this state instance.
     */
    private var currentRequest: OfferStatusSession? = null
    /**
     * Set by search, and read later by the completion and error callbacks to pick the hints of the
     * following state.
     */
    private var nextRequested: Boolean = false

    override fun enter(loader: Loader) {
        val ids = ArrayList<String>()
        // The allLoaded and delay outcomes, and an empty offerIds list, each switch state and
        // return before any session is created.
        when (val p = loader.prioritize(hints)) {
            is LoaderPrioritization.allLoaded -> { loader.enter(AllLoadedState()); return }
            is LoaderPrioritization.delay -> { loader.enter(DelayedState(p.delay)); return }
            is LoaderPrioritization.offerIds -> {
                if (p.value.isEmpty()) { loader.enter(EmptyState()); return }
                ids.addAll(p.value)
            }
        }
        val req = OfferStatusSession(loader.parameters, ids, loader.searchWebService)
        currentRequest = req
        // The subscribe arguments are, in order: per-batch handler, error handler (which only
        // logs, with no state change) and completion handler.
        req.offersObservable.subscribe({ batch ->
            loader.setNotAvailable(batch.entries.filter { it.state == LoadState.NOT_AVAILABLE }.map { it.offerId })
            loader.setIncomplete(batch.entries.filter { it.state == LoadState.INCOMPLETE }.map { it.offerId })
            loader.updateOffers(batch.entries.mapNotNull { it.offer })
        }, ErrorReporter, {
            val next = if (nextRequested) LoaderPrioritizationHints.next else LoaderPrioritizationHints.adjust
            loader.enter(HintedSearchState(next))
        })
        // On errors only the "next" flag of the current hints is carried over.
        req.errors.subscribe({
            // The mask keeps only the bits that hints shares with next, so any other flags in the
            // current hints are dropped.
            val next = if (nextRequested) LoaderPrioritizationHints(hints.valueInt and LoaderPrioritizationHints.next.valueInt) else LoaderPrioritizationHints.adjust
            loader.enter(LoaderErrorEvent(it, HintedSearchState(next)))
        }, {
            // A failure of the errors stream itself is handled exactly like an emitted error.
            val next = if (nextRequested) LoaderPrioritizationHints(hints.valueInt and LoaderPrioritizationHints.next.valueInt) else LoaderPrioritizationHints.adjust
            loader.enter(LoaderErrorEvent(it, HintedSearchState(next)))
        })
        // run comes after all subscriptions, so the callbacks are attached before the session
        // starts.
        req.run()
    }

    override fun search(loader: Loader) {
        // Only a state whose own hints carry the next flag records the request; search under other
        // hints does nothing.
        if (HintsUtil.hasFlag(hints.valueInt, LoaderPrioritizationHints.next.valueInt)) nextRequested = true
    }

    /**
     * Used as the error callback of offersObservable; it logs under the searchLoader category.
     */
    private object ErrorReporter : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            logException(p1, AppErrorCategory.searchLoader())
        }
    }
}
