/*
 * Runs the search results screen for one feed. It takes the feed's search service, item feed and
 * price feed from the main view model's data provider, keyed by the route's feed id, and turns
 * user actions into new search params, navigation routes and tracking events. Each change of
 * params goes through subscribeToSearch. That method resets the list to a loader, drops the
 * previous subscriptions and subscribes again to two streams: the first section of the results,
 * which updates the header, key filters and search history, and the presented feed items, which
 * replace the list. Header state lives in one MediatorLiveData that is copied on every change.
 */
package com.teldevo.ui.screens.search

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.build.AppBuildInfo
import com.teldevo.R
import settings.AppDateFormatters
import com.teldevo.data.user.SearchHistory
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.model.Value
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.HeaderData
import com.teldevo.shared.common.search.KeyFiltersUpdater
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.search.toNotExportableMap
import com.teldevo.shared.common.tracking.TrackingScreen
import comparison.ComparisonContract
import comparison.ComparisonRoute
import remoteconfig.RemoteConfig
import app.navigation4.ActivityActionFactory
import livedata.LiveEvent
import extensions.toLiveData
import extensions.toSharedFlow
import feed.FeedItem
import feedadapter.ImpressionsHelper
import search.feed3.SearchFeedTracker
import filters.FilterDetailsLabelProvider
import impressions.NestedRecyclerImpressionsTracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Consumer
import items.ActionItem
import feeditems.LocationItem
import items.NotFoundItem
import items.PagingLoaderItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import legal.LegalInfoRoute
import app.location.LocationRepository
import locations.SearchFeedPresenter
import app.mainviewmodel.MainViewModel
import app.evtato.EvtaToStore
import metrics.ScreenState
import app.performance.Performance
import performance.PerformanceTraces
import offerprice.PriceStateFactory
import app.activity.ActivityActionStore
import provider.SearchData
import provider.SearchDataProvider
import rating.RateAppRoute
import routes.AutocompleteResultRoute
import app.effects.CloseEffect
import routes.FiltersResultRoute
import routes.FiltersRoute
import routes.OpenAutocompleteRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenCustomTabRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenFiltersRouteFactory
import routes.OpenGuestsForResultRouteFactory
import routes.OpenMapRouteFactory
import routing.OpenSearchRouteFactory
import rx.doOnce
import app.injection.SessionCallback
import app.injection.FeatureFlag
import app.injection.UserSession
import share.ShareOfferRoute
import share.ShareLinkManager
import com.teldevo.shared.common.model.StoryElement
import storytracking.StoryElementsTracker
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.trackSearchParams
import trackingparams.FilterValueParams
import eventparams.OfferImpressionParams
import wishlist.WishListActionManager
import wishlist.WishListActionResult
import wishlist.WishListEvent
import wishlist.WishlistTracker
import wishlistroute.WishListRoute

/**
 * View model of the search results list. The constructor's init block sets the context, seeds the
 * params and header and starts the first search, so every public method relies on it having run.
 */
@TrackScreen(TrackingScreen.SEARCH)
class SearchViewModel(
    private val fragment: Fragment,
    tracker: Tracker,
    private val remoteConfig: RemoteConfig,
    private val performance: Performance,
    private val userSession: UserSession,
    private val appDateFormatters: AppDateFormatters,
    private val searchHistory: SearchHistory,
    private val offerSharingHelper: ShareLinkManager,
    private val viewedOffersHistory: ViewedOffersHistory,
    private val searchFeedTracking: SearchFeedTracker,
    locationRepository: LocationRepository?,
    private val mediaPositionLocator: EvtaToStore,
    private val mainViewModel: MainViewModel,
    private val args: OpenSearchRouteFactory.Args,
    private val comparisonManager: ComparisonManager,
    private val wishListActionManager: WishListActionManager,
    private val wishlistTracker: WishlistTracker,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val storyElementsTracker: StoryElementsTracker,
    nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
    private val activityActionHandler: ActivityActionStore,
    private val resolveDeepLinkActivityActionFactory: ActivityActionFactory,
    private val mviSearchViewModel: SearchMviViewModel,
    private val openMapRouteFactory: OpenMapRouteFactory,
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory,
    private val openFiltersRouteFactory: OpenFiltersRouteFactory,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    abTestsManager: SessionCallback,
    private val filterDetailsLabelProvider: FilterDetailsLabelProvider,
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory,
    private val appBuildInfo: AppBuildInfo,
) : BaseSearchViewModel(tracker, appDateFormatters) {

    // Subscription to the first-section stream of the current search; subscribeToSearch disposes
    // it before subscribing anew, so only the latest search drives currentSection.
    private var sectionDisposable: Disposable? = null
    // Subscription to the presented item feed, replaced the same way on each subscribeToSearch.
    private var resultsDisposable: Disposable? = null

    // Null from the start of each search until its first section arrives; onSearchComplete uses
    // that null to set the title and save history only once per search.
    private var currentSection: SearchFeedSection? = null

    @JvmField
    val error: ObservableField<Throwable> = ObservableField()
    // Owns the list items and adapter; subscribeToSearch clears it, and handleFeedList,
    // onRemoveAllFilters and closeInlineFilters change its items.
    private val impressionsHelper = ImpressionsHelper(nestedRecyclerImpressionsTracker)

    // The one loader item put back into the emptied list at the start of each search, so a new
    // search shows loading instead of the old results.
    private val feedPaging: PagingLoaderItem = PagingLoaderItem(1, 0)
    // Throws at construction when no location repository is passed, so this screen needs one.
    private val feedPresenter: SearchFeedPresenter = SearchFeedPresenter(locationRepository!!)
    private val keyFiltersUpdater = KeyFiltersUpdater(appDateFormatters)
    // Starts with a default HeaderData so each copy(...) below has a value to copy from; every
    // header update keeps the fields it does not name.
    private val headerData = MediatorLiveData<HeaderData>().apply { value = HeaderData() }
    private val headerLiveData: LiveData<HeaderData> = toLiveData(headerData)

    private val wishListResult = LiveEvent<WishListActionResult>()
    private val wishListLiveData: LiveData<WishListActionResult> = toLiveData(wishListResult)
    // The three feeds below come from the same SearchData entry, looked up three times by
    // args.feedId; getSearchData throws if the entry is of another type.
    private val searchItemsFeed: SearchItemFeedLegacy = getSearchData(mainViewModel, args).searchItemsFeed
    private val offerPriceFeed: OfferPriceFeedCollection = getSearchData(mainViewModel, args).offerPriceFeed
    private val searchService: SearchService = getSearchData(mainViewModel, args).searchService
    // Gets a Unit each time an offer is added to comparison or a wish list toggle starts for an
    // unsaved offer.
    private val searchOffersWishListEvents = MutableSharedFlow<Unit>()
    private val searchOffersWishListFlow: SharedFlow<Unit> = toSharedFlow(searchOffersWishListEvents)
    // Assigned in init from the fragment's activity, which throws if the fragment is not attached;
    // the wish list mapping below reads it only when a result arrives, after init.
    private val context: Context

    /** Whether the page is shown, as onVisibilityChanged last heard. */
    private val visibility = BehaviorSubject.createDefault(false)

    /** Each saved or removed offer, with the message telling the user so, and each redraw the list needs. */
    private val wishListEventSource = MediatorLiveData<WishListEvent>().apply {
        // Turns each added or removed result into an event with the localized message to show.
        addSource(wishListLiveData) { result ->
            value = when (result) {
                is WishListActionResult.Added -> WishListEvent.Added(context.getString(R.string.app_wishlist_offer_added))
                is WishListActionResult.Removed -> WishListEvent.Removed(context.getString(R.string.app_wishlist_offer_removed))
            }
        }
    }
    val wishListEvents: LiveData<WishListEvent> = wishListEventSource

    // Two coroutines wait for the A/B test results of these flags; their results are not used
    // here.
    init {
        viewModelScope.launch {
            abTestsManager.onResult(FeatureFlag.SERP_AUTO_HIDE_NAVIGATION)
        }

        viewModelScope.launch {
            abTestsManager.onResult(FeatureFlag.SDK_SEARCH)
        }

        // The impressions tracker must know the screen before impressionsHelper.attach below
        // starts reporting.
        nestedRecyclerImpressionsTracker.setScreen(screen)

        // The route's params seed the service only when it has none yet, so params already held by
        // the shared feed data take priority over the route's.
        val initialParams = args.searchParams
        if (initialParams != null && searchService.searchParams == null) {
            searchService.searchParams = initialParams
        }

        val keyFiltersLiveData = keyFiltersUpdater.keyFilters
        // Each key filters update also refreshes the compared offer count, so the header shows
        // both from one copy.
        headerData.addSource(keyFiltersLiveData) { keyFilters ->
            val data = headerData.value
            val newData = data?.copy(
                filters = keyFilters,
                comparedOfferCount = comparisonManager.selectedItems().size
            )
            headerData.value = newData
        }

        // Set before impressionsHelper.attach and before any subscription can deliver a wish list
        // result that needs strings.
        context = fragment.requireActivity()
        impressionsHelper.attach(this, remoteConfig, mediaPositionLocator, compositionPriceStateFactory)

        // When the service already has a location filter, its active label is shown at once,
        // before the first section brings a title label.
        val location = searchService.filters?.location?.activeLabel
        if (location != null) {
            val data = headerData.value
            headerData.value = data?.copy(
                locationLabel = location,
                hasSearchFilterBounds = hasGeoBounds()
            )
        }

        // Feed errors go to handleError on the main thread; a failure of the error stream itself
        // is only reported.
        val errorObservable = searchItemsFeed.errors.compose(getSchedulerTransformer()).observeOn(AndroidSchedulers.mainThread())
        errorObservable.subscribe({ throwable -> handleError(throwable) }, { reportError(it) })

        // Only live search feedback leads to an event; see onFeedback.
        val feedbackObservable = searchService.feedback.compose(getSchedulerTransformer()).observeOn(AndroidSchedulers.mainThread())
        feedbackObservable.subscribe({ feedback -> onFeedback(feedback) }, { reportError(it) })

        // Each feed tracker event is sent as an action on this screen, with its tracking context's
        // params when present.
        searchFeedTracking.setListener { searchFeedTrackEvent ->
            tracker.actionBuilder(screen)
                .withAction(searchFeedTrackEvent.category, searchFeedTrackEvent.action, searchFeedTrackEvent.label)
                .withParams(searchFeedTrackEvent.trackingContext?.params)
                .send()
        }

        // Page load tracking: the label is recent_search_card_fd for a RECENT_FD origin and
        // new_search for any other, and it goes out with the section's params once the first
        // section of the initial search arrives.
        val searchSection = doOnce(Consumer<SearchFeedSection> { section ->
            val label = when (args.origin) {
                SearchOrigin.RECENT_FD -> "recent_search_card_fd"
                else -> "new_search"
            }
            val eventBuilder = tracker.eventBuilder(screen).withEvent("page_load", label)
            addSectionParams(eventBuilder, section).send()
        })
        subscribeToSearch(searchSection)
    }

    // Releases this feed's data from the provider, then returns false in every case.
    override fun onBackPressed(): Boolean {
        openSearchNavigation(mainViewModel, args)
        return false
    }

    // Besides publishing visibility, ends the screen load trace and starts the visible trace when
    // shown, and ends the visible trace when hidden.
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        visibility.onNext(visible)

        if (visible) {
            ScreenState.getInstance().mark(ScreenState.VISIBLE)
            performance.submit(PerformanceTraces.screenLoad(screen).stop().build())
            performance.submit(PerformanceTraces.screenVisible(screen).start().build())
        } else {
            performance.submit(PerformanceTraces.screenVisible(screen).stop().build())
        }
    }

    // False when there are no search params.
    override fun hasFlexibleDates(): Boolean {
        val searchParams = searchService.searchParams
        val paramsReader = searchParams?.read()
        return paramsReader?.hasFlexibleDates() ?: false
    }

    // Adding to comparison also emits on the wish list events flow; removing does not. The
    // comparison manager is updated after the tracking event either way.
    override fun onCompareToggle(offerItem: OfferItem, add: Boolean) {
        val label = if (add) "compare_add" else "compare_remove"
        trackEvent(tracker, "serp_list", label)

        if (add) {
            viewModelScope.launch {
                searchOffersWishListEvents.emit(Unit)
            }
        }
        comparisonManager.updateSelection(offerItem, add)
    }

    // Sends a gallery swipe event with the offer's impression params for the given image number.
    override fun onImageSwipe(item: OfferItem, imageNumber: Int) {
        val eventBuilder = tracker.actionBuilder(screen).withAction("gallery", "image_swipe")
        val map = OfferImpressionParams.of(item.offer, imageNumber)
        eventBuilder.withParams(map).send()
    }

    // Marks the offer as viewed before opening details, and passes the group size stored for this
    // offer id.
    override fun onOfferClick(offerItem: OfferItem) {
        viewedOffersHistory.add(offerItem.offer)

        val detailsArgs = OpenDetailsRouteFactory.Args(
            offerItem.searchFeedIndex,
            OpenDetailsRouteFactory.Type.LIST,
            "serp_list",
            returnLocationParams = args.feedId,
            groupSize = mediaPositionLocator.valueFor(offerItem.offerId)
        )
        val routeObj = openDetailsRouteFactory.create(detailsArgs)
        openRoute(routeObj)
    }

    // Tracks the share chooser, then opens sharing with the offer's own search params and the
    // header's current location label, which may be null.
    override fun onOfferShare(offerItem: OfferItem, currentPage: Int) {
        tracker.actionBuilder(screen)
            .withAction("share", "share_offer_chooser")
            .withParams(OfferImpressionParams.of(offerItem.offer, currentPage))
            .withContentType("offer")
            .send()

        val offer = offerItem.offer
        val searchParams = offerItem.searchParams
        val locationLabel = headerData.value?.locationLabel
        val routeObj = ShareOfferRoute.create(offerSharingHelper, offer, searchParams, locationLabel)
        openRoute(routeObj)
    }

    override fun onWishListToggle(defaultWishListTitle: String, offerItem: OfferItem, currentPage: Int) {
        // The event fires only for an offer not yet in a wishlist, which the toggle doesn't add:
        // it opens the wish list editor. A saved offer is removed below.
        if (!offerItem.isAddedToWishlist) {
            // The coroutine emits, opens the wish list route with currentPage as its group size,
            // and then posts a Refresh to the list.
            viewModelScope.launch {
                searchOffersWishListEvents.emit(Unit)
                // The lists to save it to are picked in the wish list editor. The list is redrawn
                // meanwhile: the tapped heart shows the offer saved only once it is.
                openOfferDetails(offerItem.offer, currentPage, offerItem.searchParams)
                wishListEventSource.value = WishListEvent.Refresh
            }
            return
        }

        // Only saved offers reach this path, so added is true here and the manager is asked to
        // toggle a saved offer.
        val single = rxSingle {
            val offer = offerItem.offer
            val added = offerItem.isAddedToWishlist
            val searchParams = offerItem.searchParams
            wishListActionManager.toggleWishList(defaultWishListTitle, offer, added, searchParams, currentPage, screen)
        }

        // The result is posted on the main thread to wishListResult, which wishListEventSource
        // turns into a message; errors are only reported.
        val observable = single.compose(getSchedulerTransformer())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({ result -> wishListResult.value = result }, { reportError(it) })
    }

    // Prices come from this feed's own price collection.
    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> {
        return offerPriceFeed.observeOfferPrice(offerId)
    }

    /** Whether the page is shown: the current value, then each change. */
    fun observeVisibility(): Observable<Boolean> = visibility.distinctUntilChanged()

    /** The header's back button: releases this search's data, then goes back as the back key does. */
    fun onBackClick() {
        // Releasing the feed data happens before the close effect is posted.
        onBackPressed()
        openRoute(CloseEffect())
    }

    /**
     * Saves [item] once the user logged in for it, to the default wish lists as a toggle from the
     * list would. [listId] and [source] name where the first attempt was headed and came from.
     */
    fun completeWishListAction(item: OfferItem, listId: String?, source: String) {
        // Uses the localized default title and page 0; because it calls the toggle, an unsaved
        // item opens the wish list editor and a saved one is toggled.
        onWishListToggle(context.getString(R.string.app_wishlist_favorite_title), item, 0)
    }

    // Emissions come from onCompareToggle and onWishListToggle.
    fun getSearchOffersWishListEvents(): SharedFlow<Unit> {
        return searchOffersWishListFlow
    }

    // Date actions open the calendar, and three filter actions open the filter sheet on the
    // matching tab; any other type is only tracked, with an empty label when the item has none.
    fun onAlternativeTap(item: ActionItem) {
        val alias = item.trackingLabel
        trackEvent(tracker, "serp_list", "alternative_adjust_tap", alias ?: "")
        when (item.type) {
            ActionItem.Type.FALLBACK_DATES, ActionItem.Type.CLOSEST_DATES -> {
                openCalendarAdjustment()
            }
            ActionItem.Type.AMENITIES_FILTER -> {
                openFilterSheet(OpenFiltersRouteFactory.FilterType.AMENITIES)
            }
            ActionItem.Type.PRICE_RANGE -> {
                openFilterSheet(OpenFiltersRouteFactory.FilterType.PRICE)
            }
            ActionItem.Type.ACCOMMODATION_TYPE_FILTER -> {
                openFilterSheet(OpenFiltersRouteFactory.FilterType.ACCOMMODATION)
            }
            else -> {}
        }
    }

    // Opens the legal info route without any tracking.
    fun openLegalInfo() {
        val destination = LegalInfoRoute()
        openRoute(destination)
    }

    fun onDatesFilterTap() {
        trackEvent(tracker, "serp", "filters", "dates")
        openCalendarAdjustment()
    }

    fun onChangeDatesTap() {
        trackEvent(tracker, "serp", "no_offers", "change_dates")
        openCalendarAdjustment()
    }

    // Silences the rating view with 0 and removes only the first rate-app item in the list; the
    // search params are left unchanged.
    fun onRemoveAllFilters(trackingCategory: String, trackingAction: String) {
        userSession.silenceRatingView(0L)
        for (item in impressionsHelper.currentItems) {
            if (item.type.isRateApp()) {
                impressionsHelper.removeItem(item)
                break
            }
        }
        trackSearchEvent(trackingCategory, trackingAction)
    }

    // Opens comparison with the items the manager has selected at the time of the call.
    fun openComparison() {
        val items = comparisonManager.selectedItems()
        val params = ComparisonRoute.Args(ComparisonContract.Origin.SERP, items, args.feedId)
        val destination = ComparisonRoute(params)
        openRoute(destination)
    }

    // Only SearchFeedIndex elements are stored; any other element is dropped.
    fun setComparisonItems(items: List<Any>) {
        comparisonManager.storeComparedItems(items.filterIsInstance<SearchFeedIndex>())
    }

    fun getHeaderLiveData(): LiveData<HeaderData> {
        return headerLiveData
    }

    // Nothing happens, not even tracking, until the service has a search id. Without a current
    // section the filters open with default params and no filter details.
    fun openFilters() {
        val searchId = searchService.searchId
        if (searchId == null) {
            return
        }

        trackEvent(tracker, "serp", "filters", "filters")

        val searchSection = currentSection
        val descriptor = searchSection?.descriptor
        val filterDetails = descriptor?.filterDetails
        val searchParams = descriptor?.parameters ?: SearchParamsBuilder.forDefault()

        val filterRouteArgs = OpenFiltersRouteFactory.Args(FiltersRoute.Origin.SERP, filterDetails, searchParams)
        val destination = openFiltersRouteFactory.create(filterRouteArgs)
        openRoute(destination)
    }

    // Sets the params without clearing the service's filters, unlike applyFiltersArgs, and tracks
    // the filter apply once the new section arrives.
    fun applySearchParams(searchParams: SearchParams) {
        searchService.searchParams = searchParams
        val trackEvent = doOnce(Consumer<SearchFeedSection> { section ->
            trackEvent(tracker, "filters", "filters_apply")
            addSectionParams(tracker.eventBuilder(screen).withEvent("filter_mobile", ""), section).send()
        })
        subscribeToSearch(trackEvent)
    }

    fun getComparisonItems(): LiveData<List<Any>> {
        return comparisonManager.getSelectedItemsLiveData()
    }

    // Clears the service's filters before taking the params returned by the filters screen.
    fun applyFiltersArgs(args: FiltersResultRoute.Args) {
        searchService.clearFilters()
        searchService.searchParams = args.searchParams
        val trackEvent = doOnce(Consumer<SearchFeedSection> { section ->
            trackEvent(tracker, "filters", "filters_apply")
            addSectionParams(tracker.eventBuilder(screen).withEvent("filter_mobile", ""), section).send()
        })
        subscribeToSearch(trackEvent)
    }

    // Does nothing without current params; the guests screen gets the current params and filters.
    fun openGuests() {
        val searchParams = searchService.searchParams
        if (searchParams == null) {
            return
        }

        trackEvent(tracker, "serp", "filters", "guests")

        val filters = searchService.filters
        val guestsArgs = OpenGuestsForResultRouteFactory.Args(
            searchParams,
            filters,
            SearchOrigin.SERP,
            origin = FiltersResultRoute.Origin.SERP
        )
        val destination = openGuestsForResultRouteFactory.create(guestsArgs)
        openRoute(destination)
    }

    // Toggles one property value in the current params and searches again; the inline filter event
    // carries that value's params.
    fun selectProperty(value: Value) {
        val searchParams = searchService.searchParams
        if (searchParams == null) {
            return
        }

        trackEvent(tracker, "inline_filters", "filter_select_properties")

        val editor = searchParams.edit()
        val newParams = editor.updateProperty(value.value, value.isActive).toSearchParams()

        searchService.searchParams = newParams

        val trackEvent = doOnce(Consumer<SearchFeedSection> { section ->
            addSectionParams(tracker.eventBuilder(screen).withEvent("inline_filter_select", "properties"), section)
                .withParams(FilterValueParams.of(value.value))
                .send()
        })
        subscribeToSearch(trackEvent)
    }

    // Hides inline filters for the user and removes only the first inline-filters item from the
    // current list.
    fun closeInlineFilters(viewInstance: View?) {
        userSession.setShowInlineFilters(false)

        for (item in impressionsHelper.currentItems) {
            if (item.type.isInlineFilters()) {
                impressionsHelper.removeItem(item)
                break
            }
        }

        trackEvent(tracker, "inline_filters", "close")
    }

    // Only sends a screen view event for the legal ranking screen; it does not navigate.
    fun openLegalRanking() {
        tracker.screenEventBuilder(TrackingEvent.SCREEN_VIEW, TrackingScreen.LEGAL_RANKING).send()
    }

    // Replaces any location params in the current params with those chosen in autocomplete,
    // starting from empty params when there are none, and clears the service's filters first.
    fun openLocationChange(args: AutocompleteResultRoute.Args) {
        val locationTitle = args.title
        val locationParams = args.searchParams

        val searchParams = searchService.searchParams
        val newParams = (searchParams ?: SearchFiltersParams(emptyMap()))
            .edit()
            .removeLocationParams()
            .copyLocationParams(locationParams)
            .toSearchParams()

        searchService.clearFilters()
        searchService.searchParams = newParams

        // The header shows the chosen title at once, before results arrive; onSearchComplete may
        // later replace it with the section's title label.
        headerData.value = headerData.value?.copy(
            locationLabel = locationTitle,
            hasSearchFilterBounds = hasGeoBounds()
        )

        val trackLocationSelection = doOnce(Consumer<SearchFeedSection> { section ->
            trackEvent(tracker, "filters", "location_select")
            addSectionParams(
                tracker.eventBuilder(screen).withEvent("location_change", "autocomplete", locationTitle),
                section
            ).send()
        })
        subscribeToSearch(trackLocationSelection)
    }

    // Opens the map for this feed, centered on the given index when there is one.
    fun openMap(searchFeedIndex: SearchFeedIndex?) {
        val mapArgs = OpenMapRouteFactory.Args(searchFeedIndex, args.feedId)
        val destination = openMapRouteFactory.create(mapArgs)
        openRoute(destination)
    }

    // Reruns the search reset and subscription with the current params and a consumer that does
    // nothing.
    fun refreshSection() {
        subscribeToSearch(Consumer<SearchFeedSection> { })
    }

    // Tells the service which offers are on screen: visit when shown, leave when hidden.
    fun onOfferVisibility(offerItem: OfferItem, visible: Boolean) {
        if (visible) {
            searchService.visit(offerItem.searchFeedIndex)
        } else {
            searchService.leave(offerItem.searchFeedIndex)
        }
    }

    // A null or empty link opens nothing and is reported as an error.
    fun openLegalLink(link: String?) {
        if (!link.isNullOrEmpty()) {
            val openRequest = OpenCustomTabRouteFactory.OpenCustomTabRequest(link)
            val destination = openCustomTabRouteFactory.create(openRequest)
            openRoute(destination)
        } else {
            reportError(NullPointerException("The provided legal info link is invalid and can not be opened."))
        }
    }

    // A card without filters is reported and ignored. Otherwise its filters become the whole new
    // params, replacing the current ones, with the service's filters cleared.
    fun onPopularDestinationTap(item: LocationItem, position: Int) {
        if (item.filters.isEmpty()) {
            reportError(IllegalArgumentException("Top location search params are missing"))
            return
        }

        val searchParams = SearchFiltersParams(item.filters)

        searchService.clearFilters()
        searchService.searchParams = searchParams

        trackEvent(tracker, "serp", "popular_destinations", "tap")

        val trackLocationCard = doOnce(Consumer<SearchFeedSection> { section ->
            addSectionParams(
                tracker.eventBuilder(screen).withEvent("location_change", "location_card", item.data.name),
                section
            ).send()
        })
        subscribeToSearch(trackLocationCard)
    }

    fun onDestinationsSwipe() {
        trackEvent(tracker, "serp", "popular_destinations", "swipe")
    }

    // The event is filter_select when the new section's params have dates and filter_remove when
    // they don't; it is sent once the section arrives.
    fun applyParams(searchParams: SearchParams) {
        searchService.clearFilters()
        searchService.searchParams = searchParams

        val trackCalendarFilter = doOnce(Consumer<SearchFeedSection> { section ->
            val action = if (section.descriptor.parameters.read().hasDates()) "filter_select" else "filter_remove"
            addSectionParams(tracker.eventBuilder(screen).withEvent(action, "calendar"), section).send()
        })
        subscribeToSearch(trackCalendarFilter)
    }

    // Silences the rating view with the same value onRateAppYes uses, then sends the caller's
    // category and action.
    fun trackNoOffersEvent(trackingCategory: String, trackingAction: String) {
        userSession.silenceRatingView(10000L)
        trackSearchEvent(trackingCategory, trackingAction)
    }

    // Tracks the yes answer, opens the rate-app route, then silences the rating view.
    fun onRateAppYes() {
        trackSearchEvent("rate_app_question", "yes")
        val destination = RateAppRoute()
        openRoute(destination)
        userSession.silenceRatingView(10000L)
    }

    // The no-offers event is tracked even when there are no params to edit.
    fun removeAllFilters() {
        trackEvent(tracker, "serp", "no_offers", "remove_filters")

        val searchParams = searchService.searchParams
        if (searchParams != null) {
            val editor = searchParams.edit()
            // Only the location, date, pinboard and geo keys are kept; every other param is
            // cleared. Without current params, nothing is tracked or searched.
            editor.clear(
                SearchParamsKey.LOCATION,
                SearchParamsKey.DURATION,
                SearchParamsKey.ARRIVAL,
                SearchParamsKey.DATE_RANGE,
                SearchParamsKey.PINBOARD_ID,
                SearchParamsKey.GEO_BOUNDS,
                SearchParamsKey.PLACE_ID
            )

            val newParams = editor.toSearchParams()
            searchService.searchParams = newParams

            val trackAllFiltersRemoved = doOnce(Consumer<SearchFeedSection> { section ->
                addSectionParams(tracker.eventBuilder(screen).withEvent("filter_remove", "all_filters"), section).send()
            })
            subscribeToSearch(trackAllFiltersRemoved)
        }
    }

    fun getImpressionsHelper(): ImpressionsHelper {
        return impressionsHelper
    }

    fun getWishListState(): LiveData<WishListActionResult> {
        return wishListLiveData
    }

    // Clears the shown error before the feed reloads, so the error view hides at once.
    fun retrySearch() {
        error.set(null)
        searchItemsFeed.refresh()
        trackEvent(tracker, "error_retry", "error_retry")
    }

    // True only when the current params carry geo bounds; false without params.
    fun hasGeoBounds(): Boolean {
        val searchParams = searchService.searchParams
        val paramsReader = searchParams?.read()
        return paramsReader?.geoBounds != null
    }

    // Opens the URL as a deep link, then tracks the element click.
    fun onStoryElementClick(item: StoryElement, url: String) {
        openDeepLink(url)
        storyElementsTracker.trackElementClick(screen, item, url)
    }

    // Same as onStoryElementClick, but tracked as a click on the element's link.
    fun onStoryElementLinkClick(item: StoryElement, url: String) {
        openDeepLink(url)
        storyElementsTracker.trackElementLinkClick(screen, item, url)
    }

    // Opens autocomplete in UPDATE mode, so its result comes back through openLocationChange.
    fun openAutocomplete() {
        trackEvent(tracker, "go_to", "autocompleter", "serp")
        val autocompleteArgs = OpenAutocompleteRouteFactory.Args(false, true, AutocompleteResultRoute.Mode.UPDATE)
        val destination = openAutocompleteRouteFactory.create(autocompleteArgs)
        openRoute(destination)
    }

    // Tracks opening the wish list editor with groupSize and opens WishListRoute for the offer
    // with the given params and the header's location label.
    fun openOfferDetails(offer: Offer, groupSize: Int, params: SearchParams?) {
        wishlistTracker.trackWishListOpen(offer, groupSize, screen)

        val locationLabel = headerData.value?.locationLabel
        val wishListArgs = WishListRoute.Args(offer, params, locationLabel)
        val destination = WishListRoute(wishListArgs)
        openRoute(destination)
    }

    // Both casts throw ClassCastException if the provider or its entry for this feed id has
    // another type.
    private fun getSearchData(mainViewModel: MainViewModel, args: OpenSearchRouteFactory.Args): SearchData {
        val dataProvider = mainViewModel.searchDataProvider as SearchDataProvider
        return dataProvider.get(args.feedId) as SearchData
    }

    // Resets every piece of per-search state before subscribing, so a new search never shows the
    // old list, error, section or seen-item tracking.
    private fun subscribeToSearch(onSection: Consumer<SearchFeedSection>) {
        searchFeedTracking.clearSeenKeys()
        currentSection = null
        impressionsHelper.clear()
        impressionsHelper.addItem(feedPaging)
        error.set(null)
        keyFiltersUpdater.update(searchService.searchParams)

        headerData.value = headerData.value?.copy(
            hasSearchFilterBounds = hasGeoBounds()
        )

        // Disposing the earlier subscription keeps a previous search's sections from reaching
        // onSection or currentSection.
        val sectionDisposable = sectionDisposable
        if (sectionDisposable != null && !sectionDisposable.isDisposed) {
            sectionDisposable.dispose()
        }

        // Result emissions with no sections are skipped; only the first section of each emission
        // is used.
        val observable = searchService.results
        val observable2 = observable
            .filter { (sections) ->
                sections.isNotEmpty()
            }
            .map { (sections) ->
                sections[0]
            }
        val observable3 = observable2
            .compose(getSchedulerTransformer())
        val observable4 = observable3.observeOn(AndroidSchedulers.mainThread())
        // Per section: the caller's consumer runs first, while currentSection still holds its
        // earlier value; then the params are tracked; then onSearchComplete stores the section.
        observable4
            .doOnNext(onSection)
            .doOnNext {
                trackSearchParams(tracker, screen, searchService.searchParams)
            }
            .subscribe(
                { searchResult: SearchFeedSection -> onSearchComplete(searchResult) },
                { reportError(it) },
                { },
                { disposable: Disposable -> this.sectionDisposable = disposable })

        // The feed subscription is replaced the same way, so only one feed stream fills the list.
        val resultsDisposable = resultsDisposable
        if (resultsDisposable != null && !resultsDisposable.isDisposed) {
            resultsDisposable.dispose()
        }

        val results = searchItemsFeed.results
        val observable5 = results.flatMap { feedItems ->
            feedPresenter.present(feedItems)
        }

        // withComparisonItems is called in ComparisonManager's scope to combine the presented
        // items with this manager's comparison selection before they reach handleFeedList.
        ComparisonManager.run { observable5.withComparisonItems(comparisonManager) }
            .compose(getSchedulerTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items: List<FeedItem> -> handleFeedList(items) },
                { reportError(it) },
                { },
                { disposable: Disposable -> this.resultsDisposable = disposable })
    }

    // Key filters follow every section. The title and search history change only for the first
    // section after a reset: for sections A then B of one search, A sets the title and is saved to
    // history, while B only updates key filters and becomes currentSection.
    private fun onSearchComplete(searchSection: SearchFeedSection) {
        keyFiltersUpdater.update(searchSection.descriptor.parameters)
        if (currentSection == null) {
            val titleLabel = searchSection.descriptor.titleLabel
            if (titleLabel != null) {
                headerData.value = headerData.value?.copy(
                    locationLabel = titleLabel,
                    hasSearchFilterBounds = hasGeoBounds()
                )
            }
            val filterDetails = searchSection.descriptor.filterDetails
            if (filterDetails != null) {
                // The section's non-exportable params are added to the filter details' extra
                // params before they are saved to history.
                filterDetails.extraParams.putAll(searchSection.descriptor.parameters.toNotExportableMap())
                searchHistory.add(filterDetails, searchSection.descriptor.parameters, filterDetailsLabelProvider)
            }
        }
        this.currentSection = searchSection
    }

    // Only RECEIVED_LIVE_SEARCH_RESULT sends an event; other feedback values are ignored.
    private fun onFeedback(feedback: SearchFeedFeedback) {
        if (feedback == SearchFeedFeedback.RECEIVED_LIVE_SEARCH_RESULT) {
            tracker.eventBuilder(screen).withEvent("live_search", "append_results").send()
        }
    }

    private fun handleError(error: Throwable) {
        // Cancellations are dropped without showing an error; on the JVM, coroutine cancellation
        // uses this same exception class.
        if (error is CancellationException) {
            return
        }
        this.error.set(error)
        headerData.value = headerData.value?.copy(hasSearchFilterBounds = hasGeoBounds())
        reportError(error)
    }

    // Tracks the items, replaces the list, may open the preselected offer, then refreshes the
    // header and load tracking.
    private fun handleFeedList(feedItems: List<FeedItem>) {
        searchFeedTracking.trackFeedItems(feedItems)

        // Reads the adapter before setItems, so this checks the previous list. When it had no
        // offers and the new one has a not-found item, that item's offer id is tracked.
        val hasOffers = impressionsHelper.adapter.items.any { it is OfferItem }
        if (!hasOffers && feedItems.any { it is NotFoundItem }) {
            val notFoundItem = feedItems.first { it is NotFoundItem } as NotFoundItem
            trackEvent(tracker, "serp", "offer_not_available", notFoundItem.offerId)
        }

        impressionsHelper.setItems(feedItems)

        // Opens the preselected offer once, as soon as the first offers are shown
        if (args.openSelectedOffer && !mviSearchViewModel.state.value.isSelectionHandled &&
            feedItems.any { it is OfferItem }
        ) {
            // Marked as handled even when no offer is selected, so the preselection is tried only
            // once.
            mviSearchViewModel.onSelectionHandled()
            val selectedItem = feedItems.firstOrNull { it is OfferItem && it.isSelected }
            if (selectedItem != null) {
                onOfferClick(selectedItem as OfferItem)
            }
        }

        // The compared count is refreshed with each list, since the items now carry the comparison
        // state.
        headerData.value = headerData.value?.copy(
            hasSearchFilterBounds = hasGeoBounds(),
            comparedOfferCount = comparisonManager.selectedItems().size
        )

        updateTracking(feedItems)
    }

    private fun updateTracking(feedItems: List<FeedItem>) {
        // The results count as loaded when no item is loading anymore or the end of the results is shown
        val isLoaded = feedItems.none { it.type.isLoading() } || feedItems.any { it.type.isEndOfResults() }

        // Any list update that meets the condition stops the results trace and marks the screen
        // loaded again.
        if (isLoaded) {
            performance.submit(PerformanceTraces.searchResults(screen).stop().build())
            ScreenState.getInstance().mark(ScreenState.LOADED)
        }
    }

    // Frees the feed's data in the provider; the feed getters read earlier keep their references.
    private fun openSearchNavigation(mainViewModel: MainViewModel, searchArgs: OpenSearchRouteFactory.Args) {
        val dataProvider = mainViewModel.searchDataProvider as SearchDataProvider
        dataProvider.release(searchArgs.feedId)
    }

    private fun openDeepLink(url: String) {
        val uri = Uri.parse(url)
        // Failures to resolve the deep link are reported as errors through the callback.
        activityActionHandler.postActivityAction(resolveDeepLinkActivityActionFactory.create(uri, false) { reportError(it) })
    }

    private fun openCalendarAdjustment() {
        // The calendar event is tracked even when there are no params, but the calendar only opens
        // with params.
        trackEvent(tracker, "go_to", "calendar", "serp")

        val searchParams = searchService.searchParams
        if (searchParams != null) {
            val calendarArgs = OpenCalendarForResultRouteFactory.Args(searchParams, OpenCalendarForResultRouteFactory.Source.SERP)
            val destination = openCalendarForResultRouteFactory.create(calendarArgs)
            openRoute(destination)
        }
    }

    // Like openFilters, but opens on the given filter type and needs no search id.
    private fun openFilterSheet(filterType: OpenFiltersRouteFactory.FilterType) {
        val descriptor = currentSection?.descriptor
        val filterDetails = descriptor?.filterDetails
        val searchParams = descriptor?.parameters ?: SearchParamsBuilder.forDefault()

        val filterRouteArgs = OpenFiltersRouteFactory.Args(FiltersRoute.Origin.SERP, filterDetails, searchParams, filterType)
        val destination = openFiltersRouteFactory.create(filterRouteArgs)
        openRoute(destination)
    }

    // Sends an action without a label, unlike trackEvent.
    private fun trackSearchEvent(category: String, action: String) {
        tracker.actionBuilder(screen).withAction(category, action).send()
    }

    // Sends an action on this screen with the given category, action and optional label.
    private fun trackEvent(tracker: Tracker, category: String, action: String, label: String? = null) {
        tracker.actionBuilder(screen).withAction(category, action, label).send()
    }

    companion object
}
