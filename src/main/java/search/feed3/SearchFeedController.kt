/*
 * Turns the search service's result stream into a flat list of feed items for a grid, rebuilding
 * the whole list each time either the search results or the wish-list offers change. Each rebuild
 * walks the sections and appends stories, destinations, legal info, offers, inline cards,
 * placeholders, alternative-search headers and offers, then either a paging loader or an
 * empty-results card, adding up their span sizes. Status goes out through one BehaviorSubject, and
 * results through a BehaviorSubject that is swapped for a new one whenever the service reports a
 * cleared status. Once it has been swapped, the next read of results or a call to refresh starts a
 * new build pipeline, and refreshSubject ends the previous one.
 */
package search.feed3

import com.teldevo.data.user.WishList
import com.teldevo.feature.story.api.exceptions.StoryProcessingException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.AlternativeSearchResult
import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.Story
import com.teldevo.shared.common.model.StoryElement
import com.teldevo.shared.common.model.StoryStatusCodes
import com.teldevo.shared.common.model.alternativeSearchParams
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.InlineFilters
import com.teldevo.shared.common.model.filters.ValueFilter
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.LegalInfo
import com.teldevo.shared.common.search.SearchFeedParentSectionId
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchStatus
import environment.EnvironmentSettings
import app.errors.logging.logException
import app.context.factory.SearchSpanSizeLookup
import app.config.keys.AppFeature
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import items.ActionItem
import items.BlankItem
import items.EmptySearchItem
import items.InlineCardItem
import items.LegalInfoItem
import items.LocationsFeedItem
import feeditems.LocationItem
import items.PagingLoaderItem
import items.SearchItem
import app.logging.Logger
import offers.AlternativeSearchOfferFactory
import app.persistence.AppPersistentState
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import remoteconfig.isLoggingEnabled
import app.coroutines.AppCoroutineScope as ApplicationScope
import model.StoryItem
import feed.FeedItem

/**
 * Construction forces inline filters on and subscribes to the service status at once, so a cleared
 * status is seen even before anyone reads results.
 */
internal class SearchFeedController(
    private val localConfig: LocalConfig,
    private val appPersistentState: AppPersistentState,
    private val userSession: UserSession,
    private val wishList: WishList,
    private val remoteConfig: RemoteConfig,
    private val spanSizeLookup: SearchSpanSizeLookup,
    private val searchService: SearchService,
    private val environmentSettings: EnvironmentSettings,
    private val abTestsManager: SessionCallback,
    private val scope: ApplicationScope
) : SearchItemFeedLegacy {

    /**
     * This is a var because onSearchItemsCleared replaces it. A subscriber holds the subject that
     * existed when it read results, so after a clear it gets onComplete and must read results
     * again to see new data.
     */
    private var resultsSubject = BehaviorSubject.create<List<Any>>()

    /**
     * Starts as idle. The status getter adds distinctUntilChanged, so a status equal to the
     * previous one is not emitted again.
     */
    private val statusSubject = BehaviorSubject.createDefault(SearchStatus.idle())
    /**
     * As a PublishSubject it only reaches observers subscribed at the moment of emission, and
     * earlier errors are not replayed.
     */
    private val errorSubject = PublishSubject.create<Throwable>()
    /**
     * Used only as a stop signal: each emission ends, through takeUntil, the results pipeline
     * running at that time.
     */
    private val refreshSubject = PublishSubject.create<EmptyBody>()
    /**
     * Holds the status subscription. It is filled through the onSubscribe callback before any
     * status arrives.
     */
    private val disposable = SerialDisposable()

    init {
        userSession.setShowInlineFilters(true)
        subscribeToStatus()
    }

    private fun subscribeToStatus() {
        // The held Disposable reports disposed once the status stream ends with an error or
        // completes, so only then does a later call subscribe again. Otherwise repeated calls from
        // subscribeToResults would stack status subscriptions.
        if (disposable.get() == null || disposable.get()!!.isDisposed) {
            // Create a new disposable when the old one becomes stale.
            val observable = searchService.status
                .filter { it.isCleared }
            observable
                .subscribe(this::onSearchItemsCleared, this::reportError, {}, disposable::set)
        }
    }

    /**
     * The order matters. The results pipeline writes into whatever the resultsSubject field holds
     * at each emission, so the old pipeline must be stopped after the swap, or it would fill the
     * fresh subject with stale results. The new subject has no value, so the next read of results
     * starts a new pipeline.
     */
    private fun onSearchItemsCleared(status: SearchStatus) {
        Logger.i("Refresh results")
        // Terminate the old behavior subject.
        resultsSubject.onComplete()
        // Create a new subject for the upcoming results.
        resultsSubject = BehaviorSubject.create<List<Any>>()
        // End the current results subscription.
        refreshSubject.onNext(EmptyBody)
        // Forward an idle status as the search feed is not active (as far as we know).
        statusSubject.onNext(SearchStatus.idle())
        // Inline filters are allowed again for the next search, just as at construction.
        userSession.setShowInlineFilters(true)
    }

    /**
     * Unlike a clear, this keeps the current results subject, so existing subscribers go on
     * receiving the rebuilt feed on the same stream.
     */
    override fun refresh() {
        // Forward an idle status as the search feed is not active (as far as we know).
        statusSubject.onNext(SearchStatus.idle())
        // The retry is requested before the new pipeline subscribes to searchService.results.
        searchService.retry()
        // Create a new subscription for the results.
        subscribeToResults()
    }

    /**
     * hasValue is false both at start and right after a clear, so the pipeline starts lazily. A
     * second read before the first feed arrives starts it again, and the refreshSubject emission
     * ends the earlier one.
     */
    override val results: Observable<List<FeedItem>> get() {
        if (!resultsSubject.hasValue()) subscribeToResults()
        // buildFeed returns List<Any>, and any item that does not implement FeedItem is dropped
        // here.
        return resultsSubject.map { it.filterIsInstance<FeedItem>() }
            .doOnNext { Logger.i("Delivering %s feed items.", it.size) }
    }

    /**
     * A new merged stream is built on each read, and reportError runs once per subscriber for each
     * error.
     */
    override val errors: Observable<Throwable> get() {
        return Observable.merge(errorSubject, searchService.errors)
            .doOnNext(this::reportError)
    }

    override val status get() = statusSubject
        .distinctUntilChanged()
        .doOnNext { Logger.i("Changed the status to %s.", it.toString()) }

    /**
     * The refreshSubject emission comes before the new subscription, so it ends only the previous
     * pipeline and not this one. combineLatest emits nothing until both the results and the wish
     * list have produced a value. After that, every emission from either source rebuilds the
     * entire feed.
     */
    private fun subscribeToResults() {
        subscribeToStatus()
        refreshSubject.onNext(EmptyBody)
        statusSubject.onNext(SearchStatus.live())
        val results = searchService.results
        val wishListResults: Observable<List<Offer>> = buildWishListResults()
        Observable
            .combineLatest(
                results,
                wishListResults,
                BiFunction<SearchFeedResult, List<Offer>, List<Any>> { searchResult, wishListOffers ->
                    buildFeed(searchResult, wishListOffers)
                }
            )
            .takeUntil(refreshSubject)
            .subscribe(
                { resultsSubject.onNext(it) },
                {
                    // An error ends the pipeline. The status returns to idle and the error reaches
                    // the errors stream; only refresh, or a clear followed by a read of results,
                    // starts it again.
                    statusSubject.onNext(SearchStatus.idle())
                    errorSubject.onNext(it)
                }
            )
    }

    /**
     * Story, popular destinations and legal info are added for every section. Offers are added
     * only for the first section, and for a later section only when it resolves to an alternative
     * search. For example, with sections A and B, where B's parentSectionId points at A with
     * alternativeSearchesIndex 0, A's offers use A's own parameters, while B gets a header and
     * then its offers with the parameters of A's alternativeSearches[0]. As a side effect it also
     * sets the status to completed or paging.
     */
    private fun buildFeed(
        result: SearchFeedResult,
        wishListOffers: List<Offer>
    ): List<Any> {
        // This total is only logged. Each helper keeps its own running count for layout decisions.
        var spanCount = 0
        val feedItems = ArrayList<Any>()
        result.sections.forEachIndexed { sectionIndex, section ->
            spanCount += addStory(feedItems, section.descriptor.story)
            spanCount += addPopularDestinations(feedItems, section.descriptor.popularDestinations)
            spanCount += addLegalInfo(feedItems, section.descriptor.legalInfo)
            // Entries whose load status is NOT_LOADED, or that have no offer, are dropped. The
            // destructuring takes the offer from the third component and the load status from the
            // fourth.
            val offers = section.offers
                .filter { (_, _, offer, loadStatus) -> loadStatus != OfferStatus.NOT_LOADED && offer != null }
                .map { (_, _, offer) -> offer!! }
            val alternativeSearchParentSectionId: SearchFeedParentSectionId? = section.descriptor.parentSectionId
            // The header is only considered when the section has loaded offers, the feature is
            // enabled and the section names a parent. The header is appended before that section's
            // offers.
            val alternativeSearch: AlternativeSearchResult? = if (offers.isNotEmpty() &&
                remoteConfig.isEnabled(AppFeature.AlternativeSearch) &&
                alternativeSearchParentSectionId != null
            ) {
                val alternativeSearch: AlternativeSearchResult? =
                    findAlternativeSearch(result.sections, alternativeSearchParentSectionId)
                alternativeSearch?.let {
                    spanCount += addAlternativeSearchHeader(
                        feedItems, sectionIndex, it, section.descriptor.alternativeSearchTrackerContext
                    )
                }
                alternativeSearch
            } else {
                null
            }
            // A later section without an alternative search adds nothing beyond story,
            // destinations and legal info.
            if (sectionIndex > 0 && alternativeSearch == null) return@forEachIndexed
            val sectionParameters = if (sectionIndex == 0) {
                section.descriptor.parameters.clone()
            } else {
                // A null result here means the section gets a header but no offers.
                alternativeSearch?.alternativeSearchParams
            }
            if (sectionParameters != null) {
                spanCount += if (sectionIndex == 0) {
                    addOffers(feedItems, offers, wishListOffers, sectionParameters, section)
                } else {
                    addAlternativeOffers(
                        feedItems, offers, wishListOffers, sectionParameters, section, sectionIndex
                    )
                }
            }
        }
        // The empty-results card goes after all sections and before any paging loader.
        spanCount += addNoResultsItem(feedItems, result)

        // This runs inside the combineLatest pipeline, so the status is pushed again on every
        // rebuild.
        if (result.isAllLoaded) {
            statusSubject.onNext(SearchStatus.completed())
        } else {
            spanCount += addPagingLoader(feedItems)
            statusSubject.onNext(SearchStatus.paging())
        }
        Logger.i("Feed has been built with %d items across %d spans.", feedItems.size, spanCount)
        return feedItems
    }

    /**
     * The sectionId decides which section's alternativeSearches list to use, and
     * alternativeSearchesIndex picks the entry in it. With no index it returns null, and a missing
     * alternativeSearches list also yields null. If no section has the id, indexing the empty
     * filtered list throws IndexOutOfBoundsException, and an index past the end of the list throws
     * too.
     */
    private fun findAlternativeSearch(
        sections: List<SearchFeedSection>,
        alternativeSearchIndex: SearchFeedParentSectionId
    ): AlternativeSearchResult? {
        val i = alternativeSearchIndex.alternativeSearchesIndex
        if (i === null) return null
        val id = alternativeSearchIndex.sectionId
        val alternativeSearchSection = sections.filter{ it.sectionId == id }[0]
        return alternativeSearchSection.descriptor.alternativeSearches?.get(i)
    }

    /**
     * A wish-list error is logged and turned into an empty list. The pipeline therefore keeps
     * running, but the next rebuild marks no offer as wish-listed.
     */
    private fun buildWishListResults(): Observable<List<Offer>> {
        val individualOffers = wishList
            .observeOffers()
        val offersWishList = wishList
            .observeErrors()
        val wishListResults = Observable
            .merge(
                individualOffers,
                offersWishList.flatMap {
                    reportError(it)
                    Observable.just<List<Offer>>(ArrayList())
                }
            )
        return wishListResults
    }

    /**
     * A non-success story is reported and adds nothing. Supported elements get their position
     * among supported elements only. For example, text, UNSUPPORTED and image with
     * IncompleteStories enabled produce indices 0 and 1.
     */
    private fun addStory(feedItems: MutableList<Any>, story: Story?): Int {
        story ?: return 0
        if (story.storyStatus != StoryStatusCodes.SUCCESS) {
            val exception = IllegalStateException("The status code of the story is '${story.storyStatus}'.")
            reportError(StoryProcessingException.wrap(exception,
                "Unable to add story elements to the (SERP) feed; The data is invalid."))
            return 0
        } else {
            val storyElements = story.storyElements
            val items: MutableList<StoryItem> = ArrayList(storyElements?.size ?: 0)
            var spanCount = 0
            storyElements?.forEach { storyElement ->
                if (storyElement.storyElementType == StoryElement.Type.UNSUPPORTED) {
                    if (remoteConfig.isLoggingEnabled(AppFeature.IncompleteStories)) {
                        reportError(StoryProcessingException.create("Unable to add story elements to the " +
                            " (SERP) feed; Unsupported story elements were found in ${story.storyId}."))
                    }
                    if (!remoteConfig.isEnabled(AppFeature.IncompleteStories)) {
                        // This returns from addStory itself, not just from the lambda. Nothing has
                        // been added to feedItems yet, so the whole story is left out.
                        return 0
                    }
                } else {
                    val item = StoryItem(storyElement, items.size, story.storyId)
                    items.add(item)
                    spanCount += spanSizeLookup.spanSizeForItem(item)
                }
            }
            // Items are added only after the loop, so an early return leaves feedItems untouched.
            feedItems.addAll(items)
            return spanCount
        }
    }

    private fun addPopularDestinations(
        feedItems: MutableList<Any>,
        popularDestinations: List<LocationItem.Data>?
    ): Int {
        if (popularDestinations == null || popularDestinations.isEmpty()) {
            return 0
        }
        // The whole destination list becomes a single feed item, built from its own ArrayList copy
        // of the list.
        val popularDestinationsItem = LocationsFeedItem(ArrayList(popularDestinations))
        feedItems.add(popularDestinationsItem)
        return spanSizeLookup.spanSizeForItem(popularDestinationsItem)
    }

    private fun addLegalInfo(
        feedItems: MutableList<Any>,
        info: LegalInfo?
    ): Int {
        if (info == null) return 0
        val item = LegalInfoItem(legalInfo = info)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    /**
     * Only the first offer is compared with the offerId from the params, which is blank when
     * absent. If they do not match, a notice naming that id goes in front of it, and if they
     * match, the offer is flagged as selected. Rows and columns for inline cards and placeholders
     * are counted from the start of this section's offers, not from the top of the feed.
     */
    private fun addOffers(
        feedItems: MutableList<Any>,
        offers: List<Offer>,
        wishListOffers: List<Offer>,
        params: SearchParams,
        section: SearchFeedSection
    ): Int {
        var spanCount = 0
        val offerId = params.read().offerId?: ""
        offers.forEachIndexed { position, offer ->
            val isFirstSearchFeedOffer = (position == 0) && offerId.isNotBlank()
            // Because of short-circuiting, matchesOffer runs only for the first offer and only
            // when an id is given.
            val isOfferMatched = isFirstSearchFeedOffer && matchesOffer(section, offer, offerId)
            if (isFirstSearchFeedOffer && !isOfferMatched) {
                spanCount += addSearchNotice(feedItems, offerId)
            }
            // Each check receives the count including anything just added in this iteration, so
            // the placeholder sees the position after an inline card.
            spanCount += addInlineCard(feedItems, spanCount, section.descriptor.inlineFilterDetails)
            spanCount += addLoadingPlaceholder(feedItems, spanCount)
            spanCount += addOfferItem(feedItems, params, wishListOffers, offer, section.sectionId, isOfferMatched)
        }
        return spanCount
    }

    private fun addInlineCard(
        feedItems: MutableList<Any>,
        spanCount: Int,
        inlineFilterDetails: InlineFilters?
    ): Int {
        val filter = inlineFilterDetails?.properties
        if (remoteConfig.isEnabled(AppFeature.InlineFilters2) && userSession.shouldShowInlineFilters() && filter != null) {
            // Only an inactive filter is shown, and only when the running count falls at the start
            // of a row equal to the filter's position.
            if (!filter.isActive && getPositionOrDefault(filter) == spanSizeLookup.rowOf(spanCount) && spanSizeLookup.columnOf(spanCount) == 0) {
                val item = InlineCardItem(
                    0,
                    filter.inlineCardTitle,
                    filter.inlineCardSubTitle,
                    filter.values.merged
                )
                feedItems.add(item)
                return spanSizeLookup.spanSizeForItem(item)
            }
        }
        return 0
    }

    private fun getPositionOrDefault(filter: ValueFilter): Int {
        // A filter without a position is treated as position 9 for the row comparison.
        return filter.position?.toInt() ?: 9
    }

    /**
     * The interval from remote config is cast to Number, so a value of another type throws
     * ClassCastException here.
     */
    private fun addLoadingPlaceholder(
        feedItems: MutableList<Any>,
        spanCount: Int
    ): Int {
        // Shown only at the configured row, in the first column.
        if (userSession.shouldShowRatingView() &&
            appPersistentState.hasLaunchedAfter((remoteConfig.getValue(AppFeature.PlaceholderInterval) as Number).toInt()) &&
            spanSizeLookup.rowOf(spanCount) == localConfig.placeholderRow() &&
            spanSizeLookup.columnOf(spanCount) == 0
        ) {
            val item = SearchItem(0)
            feedItems.add(item)
            return spanSizeLookup.spanSizeForItem(item)
        }
        return 0
    }

    private fun addSearchNotice(
        feedItems: MutableList<Any>,
        offerId: String
    ): Int {
        val item = BlankItem(0, offerId)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    /**
     * A null wish list is treated as empty. applyCompressedLayout feeds isSelected, which is true
     * only for a matched first offer.
     */
    private fun addOfferItem(
        feedItems: MutableList<Any>,
        params: SearchParams,
        wishListOffers: List<Offer>?,
        offer: Offer,
        sectionId: String,
        applyCompressedLayout: Boolean
    ): Int {
        val wishListInfo = wishList.isOfferInWishLists(offer, wishListOffers.orEmpty().toMutableList<Offer?>())
        val feedIndex = SearchFeedIndex(sectionId, offer.id)
        val item = OfferItem(offer, true, params, feedIndex, isAddedToWishlist = wishListInfo, isSelected = applyCompressedLayout)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    private fun addPagingLoader(feedItems: MutableList<Any>): Int {
        val item = PagingLoaderItem(0)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    private fun addNoResultsItem(feedItems: MutableList<Any>, searchFeedResult: SearchFeedResult): Int {
        // The card appears only once loading is finished and no offer has loaded.
        if (!searchFeedResult.isAllLoaded || searchFeedResult.hasLoadedOffers) return 0
        val firstSearchFeedSection: SearchFeedSection? = searchFeedResult.sections.firstOrNull()
        val searchParameters: SearchParams? = firstSearchFeedSection?.descriptor?.parameters
        val filterCount: Int? = searchParameters?.activeCount()
        val hasDates: Boolean = searchParameters?.read()?.hasDates()?:false
        // Active filters count only when activeCount is above zero. With no sections, both flags
        // are false.
        val item = EmptySearchItem(hasActiveFilters = (filterCount?.let{ it > 0}?:false), hasDates = hasDates)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    private fun addAlternativeSearchHeader(
        feedItems: MutableList<Any>,
        sectionIndex: Int,
        alternativeSearchResult: AlternativeSearchResult,
        trackingData: AnalyticsData?
    ): Int {
        // The card is keyed by the section index, which ties it to that section's offers.
        val actionCardItem = ActionItem(sectionIndex, alternativeSearchResult.heading, alternativeSearchResult.subheading, alternativeSearchResult.altSubheading, alternativeSearchResult.name, trackingData)
        feedItems.add(actionCardItem)
        return spanSizeLookup.spanSizeForItem(actionCardItem)
    }

    private fun addAlternativeOffers(
        feedItems: MutableList<Any>,
        offers: List<Offer>,
        wishListOffers: List<Offer>?,
        params: SearchParams,
        section: SearchFeedSection,
        sectionIndex: Int
    ): Int {
        var spanCount = 0
        if (remoteConfig.isEnabled(AppFeature.AlternativeSearch)) {
            for (offer in offers) {
                // The scan covers every OfferItem already in the list, including those from
                // earlier sections and from earlier passes of this loop. So an offer already shown
                // above is skipped, and each check rescans the whole list.
                if (feedItems.filterIsInstance<OfferItem>().any { it.offerId == offer.id }) {
                    // Do not allow offer duplications in the feed
                    continue
                }
                spanCount += addAlternativeOfferItem(feedItems, sectionIndex, wishListOffers, params, offer, section.sectionId)
            }
        }
        return spanCount
    }

    private fun addAlternativeOfferItem(
        feedItems: MutableList<Any>,
        sectionIndex: Int,
        wishListOffers: List<Offer>?,
        params: SearchParams,
        offer: Offer,
        sectionId: String
    ): Int {
        // Membership is decided here by comparing offer ids, not through
        // wishList.isOfferInWishLists as for the main offers, and isSelected is not passed.
        val isInWishList = containsOffer(wishListOffers, offer)
        val feedIndex = SearchFeedIndex(sectionId, offer.id)
        val alternativeSearchOffer = AlternativeSearchOfferFactory.alternativeSearchOffer()
        val item = OfferItem(offer, alternativeSearchOffer, params, feedIndex, isAddedToWishlist = isInWishList)
        feedItems.add(item)
        return spanSizeLookup.spanSizeForItem(item)
    }

    /**
     * The top-level id is compared ignoring case, so "ab12" matches an offer with id "AB12". Alias
     * ids are read from the section entry whose offerId equals the offer's id exactly.
     */
    private fun matchesOffer(section: SearchFeedSection, offer: Offer, offerId: String): Boolean {
        // Search for matching top level property
        if(offer.id.equals(offerId, ignoreCase = true)) return true

        // Search for matching alias ids
        val aliasIds = section.offers
            .firstOrNull{ it.offerId == offer.id }
            ?.preview?.aliasIds?: emptyList<String>()
        return aliasIds.any { it.equals(offerId, ignoreCase = true) }
    }

    private fun containsOffer(wishListOffers: List<Offer>?, offer: Offer): Boolean {
        // Matches by offer id, as WishListSearchFeed does. A null wish list means no offer is in it.
        return (wishListOffers != null && wishListOffers.any { it.id == offer.id })
    }

    /**
     * Every error path, including the status subscription's error handler, logs under the search
     * feed category.
     */
    private fun reportError(exception: Throwable) {
        exception.logException(AppErrorCategory.searchFeed())
    }
}
