package com.teldevo.shared.common.model

import app.webservices.SearchWebService
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.InlineFilters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.LegalInfo
import com.teldevo.shared.common.search.SearchParams
import feeditems.LocationItem

/**
 * Loads the offers of one search for a feed section. It holds the ids the search found, in feed
 * order, each as a [LoaderOffer] whose details load later, and what the search tells about itself;
 * its [LoaderState] decides what is loaded next.
 */
interface Loader {
    val parameters: SearchParams
    val searchWebService: SearchWebService

    /** Moves to [state] and enters it. */
    fun enter(state: LoaderState)

    /** The offer ids to load next, as [hints] and the visited offers ask. */
    fun prioritize(hints: LoaderPrioritizationHints): LoaderPrioritization

    /** The search now finds [ids], in this order; offers already loaded keep their details. */
    fun reset(ids: List<String>)
    fun updateOfferPreviews(previews: List<OfferPreview>)
    fun updateOffers(offers: List<Offer>)
    fun setNotAvailable(ids: List<String>)
    fun setIncomplete(ids: List<String>)
    fun updateFilterDetails(filterDetails: Filters?)
    fun updateInlineFilterDetails(inlineFilterDetails: InlineFilters?)
    fun updateSummary(summary: Summary?)
    fun updatePopularDestinations(popularDestinations: List<LocationItem.Data>?)
    fun updateStory(story: Story?)
    fun updateLegalInfo(legalInfo: LegalInfo?)
    fun updateTrackerContext(trackerContext: AnalyticsData?)
    fun mark(marker: LoaderPrioritizationMarkers)
    fun reportFeedback(feedback: LoaderFeedback)
    fun reportError(error: Throwable)
}

/** One step of a [Loader]: what it does when entered, and on a request to search. */
interface LoaderState {
    fun enter(loader: Loader)
    fun search(loader: Loader)
}

/** Notices of a loader's live search. */
enum class LoaderFeedback {
    STARTED_LIVE_SEARCH,
    RECEIVED_LIVE_SEARCH_RESULT,
    ENDED_LIVE_SEARCH,
}

/** What a [Loader] holds: its offers and what the search told about itself. */
data class LoaderResult(
    val offers: List<LoaderOffer>,
    val filterDetails: Filters?,
    val inlineFilterDetails: InlineFilters?,
    val popularDestinations: List<LocationItem.Data>?,
    val summary: Summary?,
    val story: Story?,
    val legalInfo: LegalInfo?,
    val trackerContext: AnalyticsData?,
    val isCompleted: Boolean,
)

/** What to load next: these offer ids, nothing before [delay] seconds, or nothing more at all. */
sealed class LoaderPrioritization {
    class offerIds(val value: List<String>) : LoaderPrioritization()
    class delay(val delay: Int) : LoaderPrioritization()
    object allLoaded : LoaderPrioritization()
}

/** How a loader picks what to load: [next] the next page of offers, [adjust] what the visits need. */
data class LoaderPrioritizationHints(val valueInt: Int) {
    companion object {
        val next = LoaderPrioritizationHints(1)
        val adjust = LoaderPrioritizationHints(2)
    }
}

/**
 * How a loader treats the offers the user visited when the search finds other ids: with
 * [lockedVisitedOffers] they keep their place, with [unremovableVisitedOffers] they stay.
 */
data class LoaderPrioritizationOptions(val valueInt: Int) {
    companion object {
        val lockedVisitedOffers = LoaderPrioritizationOptions(1)
        val unremovableVisitedOffers = LoaderPrioritizationOptions(2)
    }
}

/** Facts a loader records about its search. */
enum class LoaderPrioritizationMarkers {
    /** The live search has ended: no more offer ids come. */
    allOfferIdsSet,
}

/** The user comes to or leaves an offer of a loader. */
sealed class LoaderVisitor(val index: LoaderVisitorIndex) {
    class Visiting(index: LoaderVisitorIndex) : LoaderVisitor(index)
    class Leaving(index: LoaderVisitorIndex) : LoaderVisitor(index)
}

/** An offer of the loader [loaderId]. */
data class LoaderVisitorIndex(val loaderId: String?, val offerId: String)

/** The counts of a search, e.g. "14" "homes" in "Barcelona". */
data class Summary(
    val filteredCount: Int = 0,
    val filteredCountDisplay: String? = null,
    val countLabel: String? = null,
    val shortLocation: String? = null,
)
