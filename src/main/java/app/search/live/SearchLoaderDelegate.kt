/*
 * Loading runs through the shared states: a state calls prioritize, which hands out up to a page
 * of ids and marks them as requested, and the answers come back through updateOffers,
 * setNotAvailable or setIncomplete, which clear those marks, or through reportError, which clears
 * them all. The reset call sets the feed's ids and order and should come first, because every
 * later offer update changes only ids already in the map. Every change goes through change(),
 * which queues at most one publish on the search-core executor, and the publish builds the result
 * from the fields as they are when it runs.
 */
package app.search.live

import app.search.core.SearchExecutors
import app.webservices.SearchWebService
import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderFeedback
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.LoaderPrioritization
import com.teldevo.shared.common.model.LoaderPrioritizationHints
import com.teldevo.shared.common.model.LoaderPrioritizationMarkers
import com.teldevo.shared.common.model.LoaderResult
import com.teldevo.shared.common.model.LoaderState
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.Story
import com.teldevo.shared.common.model.Summary
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.InlineFilters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.LegalInfo
import com.teldevo.shared.common.search.SearchParams
import feeditems.LocationItem
import io.reactivex.Observable
import java.util.UUID

/**
 * The [Loader] of one search: keeps its offers and what the search told, runs its states from
 * [initialState] on, and publishes a [LoaderResult] through [callbacks] after each change (once for
 * the changes made in one go on the search-core thread).
 */
class SearchLoaderDelegate(
    override val parameters: SearchParams,
    override val searchWebService: SearchWebService,
    initialState: LoaderState,
    private val policy: PrioritizationPolicy,
    private val callbacks: DefaultLoaderCallbacks,
) : Loader {

    /**
     * A fresh random id for each delegate instance.
     */
    val loaderId: String = UUID.randomUUID().toString()

    /**
     * The last state entered; load() asks it to search.
     */
    private var state: LoaderState = initialState
    /**
     * Read only by enter; updates and publishing still go on after dispose.
     */
    private var disposed = false
    /**
     * The offers keyed by id, in feed order; reset replaces the whole map.
     */
    private var offers = LinkedHashMap<String, LoaderOffer>()

    /** Ids handed out to load and not answered yet. */
    private val requested = HashSet<String>()
    /**
     * Only allOfferIdsSet is read here, both by prioritize and by the result's isCompleted.
     */
    private val markers = HashSet<LoaderPrioritizationMarkers>()
    private var filterDetails: Filters? = null
    private var inlineFilterDetails: InlineFilters? = null
    private var popularDestinations: List<LocationItem.Data>? = null
    private var summary: Summary? = null
    private var story: Story? = null
    private var legalInfo: LegalInfo? = null
    private var trackerContext: AnalyticsData? = null
    /**
     * True from the first change until the queued publish runs, so changes made in between share
     * that one publish.
     */
    private var publishPending = false

    fun observeResults(): Observable<LoaderResult> = callbacks.results

    fun observeErrors(): Observable<Throwable> = callbacks.errors

    fun observeFeedback(): Observable<LoaderFeedback> = callbacks.feedback

    /** Asks the current state to search, e.g. for more offers. */
    fun load() = state.search(this)

    fun updatePrioritization(visitor: LoaderVisitor) = policy.update(visitor)

    /** Stops: the states entered from now on are not run. */
    fun dispose() {
        disposed = true
    }

    /**
     * The state is stored before it is entered, so if its enter moves to another state, that later
     * state is the one kept.
     */
    override fun enter(state: LoaderState) {
        if (disposed) return
        this.state = state
        state.enter(this)
    }

    /**
     * The returned ids join requested, so the next call skips them until they are answered. For
     * example, a first call giving [a, b] and a second call before any answer would leave a and b
     * out.
     */
    override fun prioritize(hints: LoaderPrioritizationHints): LoaderPrioritization =
        policy.prioritize(offers.values.toList(), requested, LoaderPrioritizationMarkers.allOfferIdsSet in markers).also {
            if (it is LoaderPrioritization.offerIds) requested.addAll(it.value)
        }

    /**
     * A known id keeps its entry (preview, offer, status), and a new id starts NOT_LOADED with a
     * bare preview. For example, previous {a, b} and ids [b, c] keep b, add c, and drop a unless
     * policy.order keeps it as a visited offer.
     */
    override fun reset(ids: List<String>) = change {
        val previous = offers
        offers = LinkedHashMap()
        policy.order(previous.keys.toList(), ids).forEach { id ->
            offers[id] = previous[id] ?: LoaderOffer(id, OfferPreview(id), null, OfferStatus.NOT_LOADED)
        }
    }

    /**
     * Previews for ids that are not in the feed are ignored.
     */
    override fun updateOfferPreviews(previews: List<OfferPreview>) = change {
        previews.forEach { preview -> offers[preview.id]?.let { offers[preview.id] = it.copy(preview = preview) } }
    }

    /**
     * Each answered id leaves requested even when the offer is not in the map; such an offer is
     * not added.
     */
    override fun updateOffers(offers: List<Offer>) = change {
        offers.forEach { offer ->
            requested.remove(offer.id)
            // An offer that is not completed is LOADED_DIRTY rather than LOADED, and
            // policy.filterOffer gets the final word on it.
            val status = if (offer.isCompleted) OfferStatus.LOADED else OfferStatus.LOADED_DIRTY
            this.offers[offer.id]?.let { this.offers[offer.id] = policy.filterOffer(it.copy(offer = offer, status = status)) }
        }
    }

    override fun setNotAvailable(ids: List<String>) = setStatus(ids, OfferStatus.NOT_AVAILABLE)

    override fun setIncomplete(ids: List<String>) = setStatus(ids, OfferStatus.INCOMPLETE)

    /**
     * Unknown ids are only dropped from requested; known ones keep their offer and change only
     * their status.
     */
    private fun setStatus(ids: List<String>, status: OfferStatus) = change {
        requested.removeAll(ids.toSet())
        ids.forEach { id -> offers[id]?.let { offers[id] = it.copy(status = status) } }
    }

    override fun updateFilterDetails(filterDetails: Filters?) = change { this.filterDetails = filterDetails }

    override fun updateInlineFilterDetails(inlineFilterDetails: InlineFilters?) = change { this.inlineFilterDetails = inlineFilterDetails }

    override fun updateSummary(summary: Summary?) = change { this.summary = summary }

    override fun updatePopularDestinations(popularDestinations: List<LocationItem.Data>?) =
        change { this.popularDestinations = popularDestinations }

    override fun updateStory(story: Story?) = change { this.story = story }

    override fun updateLegalInfo(legalInfo: LegalInfo?) = change { this.legalInfo = legalInfo }

    override fun updateTrackerContext(trackerContext: AnalyticsData?) = change { this.trackerContext = trackerContext }

    override fun mark(marker: LoaderPrioritizationMarkers) = change { markers.add(marker) }

    override fun reportFeedback(feedback: LoaderFeedback) = callbacks.feedback.onNext(feedback)

    /** A request failed: its offers may be asked for again. */
    override fun reportError(error: Throwable) {
        // Every id handed out becomes eligible again, not only the ids of the failed request.
        requested.clear()
        callbacks.errors.onNext(error)
    }

    /** Applies [update] and publishes the result once the changes made in this go are done. */
    private fun change(update: () -> Unit) {
        // The update runs at once, on the caller's thread; only the publish is deferred.
        update()
        if (publishPending) return
        publishPending = true
        // The queued task reads the fields when it runs. For example, reset followed by
        // updateSummary in one go gives a single onNext that holds both changes.
        SearchExecutors.getExecutor().execute {
            publishPending = false
            callbacks.results.onNext(result())
        }
    }

    private fun result() = LoaderResult(
        offers = offers.values.toList(),
        filterDetails = filterDetails,
        inlineFilterDetails = inlineFilterDetails,
        popularDestinations = popularDestinations,
        summary = summary,
        story = story,
        legalInfo = legalInfo,
        trackerContext = trackerContext,
        isCompleted = LoaderPrioritizationMarkers.allOfferIdsSet in markers &&
            offers.values.none { it.status == OfferStatus.NOT_LOADED },
    )
}
