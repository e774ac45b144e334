/*
 * Drives the search front door: it loads recent searches, recently viewed offers, top locations,
 * popular offers, the wish list and story content into adapters, LiveData and loading flags that
 * the fragment binds to, and turns taps into navigation routes and tracking events. onCreate runs
 * loadInitial and then reloads sections when environment settings, the signed-in user or orders
 * change; onRetry and onSearchTabSelected reload them as well. Rx streams are bound to the
 * lifecycle and deliver on the main thread, where results go to show methods that fill an adapter
 * and clear its loading flag, and failures go to errorMessage. A new search passes through several
 * screens: a location is stored in searchParams, the calendar result comes back through
 * onSearchParamsChanged, which opens the guests screen, and the guests result opens the search
 * page with the stored searchOrigin. Several sections and the banner depend on remote config
 * features.
 */
package com.teldevo.ui.screens.frontdoor

import adapters.OffersAdapter
import adapters.RecentSearchesAdapter
import app.results.list.ResultsAdapter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import ui.tabs.BaseViewModel
import com.teldevo.data.user.SearchHistory
import com.teldevo.data.user.SearchHistoryEntry
import com.teldevo.feature.story.api.StoryType
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.search.withoutInvalidDates
import com.teldevo.shared.common.tracking.TrackingScreen
import conditions.shouldReloadPromotions
import app.config.keys.AppFeature
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.UserSession
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import app.errors.logging.logException
import errors.reportError
import extensions.toReadOnlyLiveData
import extensions.toReadOnlyStateFlow
import search.feed3.ItemsFeedResult
import history.filterSearchHistory
import home.ExternalVoucherFacadeHandler
import home.FrontDoorCallback
import frontdoor.voucher.FrontDoorActions as KomootBannerInteractor
import home.KomootBannerState
import home.WishListItemsFeed
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.parcelize.Parcelize
import app.location.LocationRepository
import app.location.TopOffers
import listings.TopOffersProvider
import app.location.ViewedOffers
import listings.ViewedOffersProvider
import feeditems.LocationItem
import routes.GuestsResultRouteFactory
import routes.ReturnLocationResultRouteFactory
import routes.AutocompleteResultRoute as AutocompleteResult
import routes.FiltersResultRoute
import navigation.GuestsResult
import routes.OpenAutocompleteRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenCustomTabRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGuestsForResultRouteFactory
import navigation.SignInBottomSheetDialogRouteFactory
import app.offerprice.OfferAvailabilityCache
import app.offerprice.OfferPriceFeed
import app.booking.orders.OrdersFeed
import app.persistence.AppPersistentState
import offerprice.PriceStateFactory as CompositionPriceStateFactory
import promotions.PromotionsListManager
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import remoteconfig.get
import remoteconfig.isEnabled
import routes.CloseRoute
import app.navigation.SearchPageArgumentProvider
import story.StoryElementsInteractorFactory
import model.StoryItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.reactivex.subjects.BehaviorSubject
import promotions.PromotionsListManager as StoriesAdapter
import storytracking.StoryElementsTracker
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.trackSearch

@TrackScreen(TrackingScreen.FRONT_DOOR)
class FrontDoorViewModel(
    tracker: Tracker,
    private val searchHistory: SearchHistory,
    private val environmentSettings: EnvironmentSettings,
    private val topOffers: TopOffers,
    private val viewedOffers: ViewedOffers,
    private val userSession: UserSession,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val locations: LocationRepository,
    private val callback: FrontDoorCallback,
    appPersistentState: AppPersistentState,
    private val bookingWebService: BookingWebService,
    private val ordersFeed: OrdersFeed,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val recentWishListItemsFeed: WishListItemsFeed,
    private val recentWishListOfferPriceFeed: OfferPriceFeedCollection,
    private val searchPageArgumentProvider: SearchPageArgumentProvider,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    storyElementsInteractorFactory: StoryElementsInteractorFactory,
    private val storyElementsTracker: StoryElementsTracker,
    private val appDateFormatters: AppDateFormatters,
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
    private val compositionPriceStateFactory: CompositionPriceStateFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory,
    private val appBuildInfo: AppBuildInfo,
    private val externalVoucherFacadeHandler: ExternalVoucherFacadeHandler,
    private val environmentProvider: EnvironmentProvider,
    private val signInBottomSheetDialogRouteFactory: SignInBottomSheetDialogRouteFactory,
    private val coroutineScope: CoroutineScope,
) : BaseViewModel(tracker) {

    // Saved UI state of the screen; as a Parcelable it can be written into a Bundle.
    @Parcelize
    data class State(
        val komootBannerState: KomootBannerState = KomootBannerState(),
    ) : Parcelable {
        /**
         * Getter over komootBannerState, so it adds no stored or parcelled field.
         */
        val banner: KomootBannerState
            get() = komootBannerState
    }

    companion object {
        private const val TRACKING_CATEGORY = "front_door"
        /**
         * Returned by resolveStoryId when the language has no configured entry.
         */
        private const val STORY_ID_FALLBACK = ""
    }

    // A getter, so each read returns the base class's trackingScreen at that moment, including the
    // read made while promotionsManager is built.
    private val screen: TrackingScreen
        get() = trackingScreen

    // The search being composed across screens; set by onSearchFromArgs (when it doesn't start a
    // search), onPopularDestinationClick and onSearchParamsChanged, and read by openNewSearch and
    // openGuestsForResult.
    private var searchParams: SearchParams? = null
    // Null until loadInitial first runs in onCreate; the observe*Price methods depend on it being
    // set.
    private var viewedOfferPriceFeed: OfferPriceFeedCollection? = null
    private var topOfferPriceFeed: OfferPriceFeedCollection? = null
    // Kept so loadTopOffers can dispose the previous subscription before starting a new one,
    // leaving at most one live.
    private var topOffersDisposable: Disposable? = null

    // Latest failure for the view; showError leaves out cancellations.
    val errorMessage = ObservableField<Throwable>()
    val searchHistoryLoading = ObservableBoolean()
    val viewedOffersLoading = ObservableBoolean()
    val topLocationsLoading = ObservableBoolean()
    val topOffersLoading = ObservableBoolean()
    val wishListLoading = ObservableBoolean()
    val feedLoading = ObservableBoolean()
    val singleStoryLoading = ObservableBoolean()
    val bannerLoading = ObservableBoolean()

    private val wishListData = MutableLiveData<ItemsFeedResult>()
    val wishListLiveData = wishListData.toReadOnlyLiveData()

    // Created once per view model; loadFeed and loadSingleStory reuse these instances on every
    // reload.
    private val feedStoryInteractor = storyElementsInteractorFactory.create(StoryType.FEED)
    private val feedData = MutableLiveData<List<Any>>()
    val feedLiveData = feedData.toReadOnlyLiveData()

    private val singleStoryInteractor = storyElementsInteractorFactory.create(StoryType.SINGLE)
    private val singleStoryData = MutableLiveData<List<Any>>()
    val singleStoryLiveData = singleStoryData.toReadOnlyLiveData()

    // Overwritten by each entry point (autocomplete args, popular destination, recent search) and
    // read again when the guests result returns.
    private var searchOrigin = SearchOrigin.UNKNOWN

    // This MutableStateFlow is handed to the banner interactor, which writes banner state into it;
    // the view reads it only through getStateFlow.
    private val state = MutableStateFlow(State())
    // The trailing lambda lets the interactor navigate: every route it produces goes through this
    // view model's navigate.
    private val komootBannerInteractor = KomootBannerInteractor(
        state,
        externalVoucherFacadeHandler,
        environmentProvider,
        coroutineScope,
        openCustomTabRouteFactory,
        signInBottomSheetDialogRouteFactory,
        remoteConfig,
    ) { route -> navigate(route) }
    val topLocationsAdapter = ResultsAdapter(object : ResultsAdapter.OnItemClickListener {
        override fun onItemClick(item: LocationItem, position: Int) = onPopularDestinationClick(item)
    })
    val recentSearchesAdapter = RecentSearchesAdapter(
        appDateFormatters,
        object : RecentSearchesAdapter.Listener {
            override fun onItemClick(item: SearchHistoryEntry, position: Int) {
                // The history entry becomes search params with the dates withoutInvalidDates
                // removes dropped, and openSearch opens the search page directly, skipping the
                // calendar and guests steps.
                openSearch(item.toSearchParams().withoutInvalidDates())
            }
        },
    )
    val topOffersAdapter = OffersAdapter(this, 201, compositionPriceStateFactory)
    val viewedOffersAdapter = OffersAdapter(this, 202, compositionPriceStateFactory)

    // Reloaded through refreshPromotions and released in onCleared.
    val promotionsManager = PromotionsListManager(
        tracker,
        screen,
        userSession,
        localConfig,
        remoteConfig,
        appPersistentState,
        environmentSettings,
        ordersFeed,
        appDateFormatters,
        openCustomTabRouteFactory,
    )

    // Initializers and init blocks run in declaration order, so this block must stay below
    // komootBannerInteractor; visibility, declared after it, is not yet initialized here.
    init {
        komootBannerInteractor.observeAuthState()
    }

    // Starts as false and, as a BehaviorSubject, replays its latest value to each new subscriber.
    private val visibility = BehaviorSubject.createDefault(false)

    // What the fragment reads: the view model's state under the names of the sections it shows.
    fun tracker(): Tracker = tracker

    fun trackingScreen(): TrackingScreen = trackingScreen

    fun errors(): ObservableField<Throwable> = errorMessage

    fun wishlist(): LiveData<ItemsFeedResult> = wishListLiveData

    // Feed lists hold Any; only StoryItem elements pass, e.g. a list of two stories and one other
    // item yields the two stories.
    fun exploreStories(): LiveData<List<StoryItem>> = feedLiveData.map { it.filterIsInstance<StoryItem>() }

    fun singleStories(): LiveData<List<StoryItem>> = singleStoryLiveData.map { it.filterIsInstance<StoryItem>() }

    // Returns the same read-only view as getStateFlow.
    fun komootBannerState(): StateFlow<State> = getStateFlow()

    fun storiesAdapter(): StoriesAdapter = promotionsManager

    fun topRatedAdapter(): RecentSearchesAdapter = recentSearchesAdapter

    fun recentlyViewedAdapter(): OffersAdapter = viewedOffersAdapter

    fun popularAdapter(): OffersAdapter = topOffersAdapter

    fun tilesAdapter(): ResultsAdapter = topLocationsAdapter

    /** Whether the front door is shown: its tab is selected and the screen resumed. */
    fun observeVisibility(): Observable<Boolean> = visibility.distinctUntilChanged()

    // With distinctUntilChanged, the calls true, true, false reach a subscriber as false (the
    // replayed default), true, false.
    fun onVisibilityChanged(visible: Boolean) {
        visibility.onNext(visible)
    }

    /** The search tab was selected again while showing the front door: its content is reloaded. */
    fun onSearchTabSelected() {
        refreshAll()
    }

    // With startSearch the search opens at once with the given params; otherwise only the location
    // part is kept and the calendar step opens.
    fun onSearchFromArgs(args: AutocompleteResult.Args) {
        val params = args.searchParams
        val startSearch = args.startSearch
        searchOrigin = args.origin
        if (startSearch) {
            // The current route is closed before the arguments are stored and the search page
            // opened.
            navigate(CloseRoute())
            searchPageArgumentProvider.setArguments(params, searchOrigin)
            callback.openSearchPage()
        } else {
            // Builds fresh params from an empty map with just the location params of the result
            // and no GEO_BOUNDS, so only the location carries into the calendar step.
            searchParams = SearchFiltersParams(emptyMap()).edit()
                .copyLocationParams(params)
                .removeParam(SearchParamsKey.GEO_BOUNDS)
                .toSearchParams()
            openNewSearch(searchOrigin)
        }
    }

    fun onGoToAutocompleter() {
        openAutocomplete()
        trackEvent(tracker, "go_to", "autocompleter", "front_door")
    }

    // Opens details as STATIC_OFFERS and passes the offer's own search params along with its feed
    // index.
    fun onOfferClick(offerItem: OfferItem) {
        navigate(
            openDetailsRouteFactory.create(
                OpenDetailsRouteFactory.Args(
                    offerItem.searchFeedIndex,
                    OpenDetailsRouteFactory.Type.STATIC_OFFERS,
                    "offer_details",
                    offerItem.searchParams,
                )
            )
        )
    }

    fun onKomootBannerImpression() {
        trackEvent(tracker, TRACKING_CATEGORY, "impression", "komoot_banner")
    }

    fun onKomootBannerVoucher() {
        // The route is processed in coroutineScope; the tracking call below runs without waiting
        // for it.
        coroutineScope.launch {
            komootBannerInteractor.processRoute()
        }
        trackEvent(tracker, TRACKING_CATEGORY, "tap", "komoot_banner", "get_voucher")
    }

    fun onKomootBannerSignIn() {
        komootBannerInteractor.openSignIn()
        trackEvent(tracker, TRACKING_CATEGORY, "tap", "komoot_banner", "sign_in")
    }

    fun onKomootBannerClose() {
        // Voucher sync runs asynchronously; the close event is tracked right away.
        coroutineScope.launch {
            komootBannerInteractor.syncVouchers()
        }
        trackEvent(tracker, TRACKING_CATEGORY, "tap", "komoot_banner", "close")
    }

    fun onKomootBannerRefresh() {
        komootBannerInteractor.resetLoading()
    }

    fun onStoryElementClick(
        item: StoryItem,
        url: String,
    ) {
        storyElementsTracker.trackClick(screen, item, url)
    }

    fun onStoryElementShare(
        item: StoryItem,
        url: String,
    ) {
        storyElementsTracker.trackShare(screen, item, url)
    }

    // Popular offers open details as TOP_OFFERS, recently viewed ones below as VIEWED_OFFERS, each
    // with its own label.
    fun onSearchFeedTopRated(searchFeedIndex: SearchFeedIndex) {
        navigate(
            openDetailsRouteFactory.create(
                OpenDetailsRouteFactory.Args(
                    searchFeedIndex,
                    OpenDetailsRouteFactory.Type.TOP_OFFERS,
                    "fd_popular",
                )
            )
        )
    }

    fun onViewedOfferClick(searchFeedIndex: SearchFeedIndex) {
        navigate(
            openDetailsRouteFactory.create(
                OpenDetailsRouteFactory.Args(
                    searchFeedIndex,
                    OpenDetailsRouteFactory.Type.VIEWED_OFFERS,
                    "fd_recent",
                )
            )
        )
    }

    fun getStateFlow(): StateFlow<State> = state.toReadOnlyStateFlow()

    // Opens autocomplete in NEW_SEARCH mode; the picked location returns through
    // onReturnLocationResult.
    fun openAutocomplete() {
        navigate(
            openAutocompleteRouteFactory.create(
                OpenAutocompleteRouteFactory.Args(
                    true,
                    mode = AutocompleteResult.Mode.NEW_SEARCH,
                )
            )
        )
    }

    // searchParams must be non-null or the !! throws; its only caller, onSearchParamsChanged, sets
    // it first.
    private fun openGuestsForResult() {
        navigate(
            openGuestsForResultRouteFactory.create(
                OpenGuestsForResultRouteFactory.Args(
                    searchParams!!,
                    null,
                    searchOrigin,
                    FiltersResultRoute.Origin.FRONT_DOOR,
                )
            )
        )
    }

    // Last step of the flow: the params and origin go to the search page argument provider before
    // the search page opens.
    fun onSearchResultReceived(args: GuestsResult.Args) {
        searchPageArgumentProvider.setArguments(args.searchParams, args.origin)
        callback.openSearchPage()
    }

    /** A location was picked in the autocomplete: a new search goes on with it. */
    fun onReturnLocationResult(result: ReturnLocationResultRouteFactory.Result) {
        onSearchFromArgs(result.args)
    }

    fun onGuestsResult(result: GuestsResultRouteFactory.Result) {
        // The origin is not in the result, so the one stored in searchOrigin by the step that
        // started the flow is used.
        onSearchResultReceived(GuestsResult.Args(result.searchParams, searchOrigin))
    }

    // Receives the calendar result; the stored params become the input of the guests step.
    fun onSearchParamsChanged(searchParams: SearchParams) {
        this.searchParams = searchParams
        openGuestsForResult()
    }

    // Throws if called before loadInitial has created the feed; after onRetry the feed is a new
    // instance and earlier observables still use the old one.
    fun observeTopOfferPrice(offerId: String): Observable<OfferPriceInfo> {
        val feed = topOfferPriceFeed!!
        return feed.observeOfferPrice(offerId)
    }

    fun observeViewedOfferPrice(offerId: String): Observable<OfferPriceInfo> {
        return viewedOfferPriceFeed!!.observeOfferPrice(offerId)
    }

    // Unlike the other two feeds this one is injected, so it is available from construction on.
    fun observeWishListOfferPrice(offerId: String): Observable<OfferPriceInfo> {
        return recentWishListOfferPriceFeed.observeOfferPrice(offerId)
    }

    fun trackOfferProvidersScreen() {
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.OFFER_PROVIDERS).track()
    }

    // Promotions are released before the base class is cleared.
    override fun onCleared() {
        promotionsManager.release()
        super.onCleared()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        loadInitial()
        // Any environment settings change reloads all sections through refreshAll.
        environmentSettings.observeChanges()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    refreshAll()
                },
                { it.reportError(AppErrorCategory.general) })

        // Sign-in or sign-out events and orders entering REFRESHING are both mapped to
        // shouldReloadPromotions() and merged into one stream that decides whether promotions
        // reload.
        Observable.merge(
            userSession.observeChanges()
                .skip(1)
                .filter { it == UserSession.SessionEvent.SIGN_IN || it == UserSession.SessionEvent.SIGN_OUT }
                .distinctUntilChanged()
                .map { shouldReloadPromotions() },
            ordersFeed.state()
                .filter { it == OrdersFeed.OrderStatus.REFRESHING }
                .map { shouldReloadPromotions() }
        )
            .throttleWithTimeout(750L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshPromotions(it)
            }, {
                it.reportError(AppErrorCategory.general)
            })
    }

    // Forces a promotions reload, notifies bound views, then runs loadInitial again, which creates
    // new price feeds and subscribes all sections afresh.
    fun onRetry(view: View) {
        refreshPromotions(true)
        notifyChange()
        loadInitial()
        trackEvent(tracker, "error_retry", "error_retry")
    }

    fun onRecentOfferSwipe() {
        trackEvent(tracker, TRACKING_CATEGORY, "recent_offer_swipe")
    }

    fun onPopularDestinationSwipe() {
        trackEvent(tracker, TRACKING_CATEGORY, "popular_destination_swipe")
    }

    fun onPopularOfferSwipe() {
        trackEvent(tracker, TRACKING_CATEGORY, "popular_offer_swipe")
    }

    fun onRecentSearchSwipe() {
        trackEvent(tracker, TRACKING_CATEGORY, "recent_search_swipe")
    }

    fun onWishlistOfferSwipe() {
        trackEvent(tracker, TRACKING_CATEGORY, "wishlist_offer_swipe")
    }

    private fun loadInitial() {
        // New price feeds replace the previous ones on every call, each wrapping its own offers
        // provider.
        viewedOfferPriceFeed = OfferPriceFeed(ViewedOffersProvider(viewedOffers), bookingWebService, remoteConfig, offerAvailabilityCache)
        topOfferPriceFeed = OfferPriceFeed(TopOffersProvider(topOffers), bookingWebService, remoteConfig, offerAvailabilityCache)

        loadSearchHistory()
        // The flag is set after subscribing; observeOn(mainThread) delivers results in a later
        // main-thread message, so the show method that clears it runs afterwards.
        searchHistoryLoading.set(true)

        loadRecentOffers()
        viewedOffersLoading.set(true)

        // loadTopLocations sets its own loading flag.
        if (remoteConfig.isEnabled(AppFeature.FdTopLocation)) {
            loadTopLocations()
        }

        if (remoteConfig.isEnabled(AppFeature.MostPopularProperties)) {
            loadTopOffers()
            topOffersLoading.set(true)
        }
        if (remoteConfig.isEnabled(AppFeature.RecentWishlist)) {
            loadWishList()
            wishListLoading.set(true)
        }

        if (remoteConfig.isEnabled(AppFeature.StoryContentOnFd)) {
            loadFeed()
        }

        // Called without a feature check; loadSingleStory loads only when a story id resolves to a
        // non-empty value.
        loadSingleStory()
    }

    // Search history and the wish list are not reloaded here; their subscriptions from loadInitial
    // keep delivering updates.
    private fun refreshAll() {
        refreshPromotions(shouldReloadPromotions())
        viewedOffersLoading.set(true)
        // refresh() only triggers new data; it reaches the view through the observeOffers
        // subscription made in loadRecentOffers.
        viewedOffers.refresh()

        if (remoteConfig.isEnabled(AppFeature.FdTopLocation)) {
            loadTopLocations()
        }

        if (remoteConfig.isEnabled(AppFeature.MostPopularProperties)) {
            // New top offers are fetched first, and on success loadTopOffers replaces the previous
            // subscription to show them.
            topOffers.fetchTopOffers()
                .compose(bindToLifecycle<List<Offer>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loadTopOffers()
                    },
                    {
                        topOffersLoading.set(false)
                        it.reportError(AppErrorCategory.general)
                    }
                )
            topOffersLoading.set(true)
        }

        if (remoteConfig.isEnabled(AppFeature.StoryContentOnFd)) {
            loadFeed()
        }
        loadSingleStory()
    }

    private fun loadTopOffers() {
        // Top offers are only requested once the environment settings have loaded
        topOffersDisposable?.dispose()
        // take(1) reacts only to the first LOADED status; flatMap then follows observeTopOffers,
        // which may go on emitting.
        topOffersDisposable = environmentSettings.observeStatus()
            .filter { it == EnvironmentSettings.EnvironmentStatus.LOADED }
            .take(1)
            .flatMap { topOffers.observeTopOffers() }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showTopOffers(it) },
                {
                    topOffersLoading.set(false)
                    showError(it)
                }
            )
    }

    private fun loadTopLocations() {
        topLocationsLoading.set(true)
        // rxSingle runs the suspend call as a Single so it shares the lifecycle binding and
        // main-thread delivery of the Rx chains.
        rxSingle {
            locations.getTopLocations(10)
        }.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showTopLocations(it) },
                {
                    topLocationsLoading.set(false)
                    showError(it)
                }
            )
    }

    private fun loadRecentOffers() {
        // throttleLast shows at most one list per 500 ms window, the newest: three updates within
        // 100 ms produce one call to showViewedOffers.
        viewedOffers.observeOffers()
            .throttleLast(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showViewedOffers(it) },
                {
                    viewedOffersLoading.set(false)
                    showError(it)
                }
            )
    }

    private fun loadSearchHistory() {
        searchHistory.observeEntries()
            .throttleLast(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .map { filterSearchHistory(it, localConfig.getHistoryConfig()) }
            .subscribe(
                { showRecentSearches(it) },
                {
                    searchHistoryLoading.set(false)
                    // History errors are only logged; errorMessage stays unchanged, so no error is
                    // shown for this section.
                    logException(it, AppErrorCategory.general)
                }
            )
    }

    private fun loadWishList() {
        recentWishListItemsFeed.observeItems()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    wishListData.setValue(it)
                    wishListLoading.set(false)
                    // ObservableBoolean.set notifies only when the value changes, so notifyChange
                    // makes bound views update even when the flag was already false.
                    wishListLoading.notifyChange()
                },
                {
                    showError(it)
                    wishListLoading.set(false)
                }
            )
    }

    private fun loadFeed() {
        feedLoading.set(true)
        rxSingle {
            feedStoryInteractor.load(SearchFiltersParams(emptyMap()))
        }.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                feedData.setValue(data)
                feedLoading.set(false)
                feedLoading.notifyChange()
                // An empty feed falls back to top locations, whether or not the FdTopLocation
                // feature is enabled.
                if (data.isEmpty()) {
                    loadTopLocations()
                }
            }) { throwable ->
                showError(throwable)
                feedLoading.set(false)
            }
    }

    private fun loadSingleStory() {
        // The id comes from remote config for the current environment language.
        val storyId = resolveStoryId(environmentSettings.language)

        // When no id resolves, nothing loads and singleStoryLoading stays as it is.
        if (storyId.isNotEmpty()) {
            singleStoryLoading.set(true)
            val searchParams = SearchParamsBuilder.forSingleStory(storyId)
            rxSingle {
                singleStoryInteractor.load(searchParams)
            }.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    singleStoryData.setValue(data)
                    singleStoryLoading.set(false)
                    singleStoryLoading.notifyChange()
                }) { throwable ->
                    showError(throwable)
                    singleStoryLoading.set(false)
                }
        }
    }

    // label and value are optional and passed on as given, null included.
    private fun trackEvent(tracker: Tracker, category: String, action: String, label: String? = null, value: String? = null) {
        tracker.structured(screen)
            .categoryAndAction(category, action, label, value)
            .track()
    }

    // false does nothing; true reloads the promotions list.
    private fun refreshPromotions(refresh: Boolean) {
        if (refresh) promotionsManager.reload()
    }

    private fun showTopLocations(list: List<LocationItem>) {
        topLocationsAdapter.setItems(list)
        // Change notifications cover positions 0 until list.size of the new list.
        topLocationsAdapter.notifyItemRangeChanged(0, list.size)
        topLocationsLoading.set(false)
    }

    // A null list clears the adapter; either way the whole adapter is redrawn and the loading flag
    // cleared.
    private fun showTopOffers(topOffers: List<Any>?) {
        if (topOffers != null) {
            topOffersAdapter.setItems(topOffers)
        } else {
            topOffersAdapter.clear()
        }
        topOffersAdapter.notifyDataSetChanged()
        topOffersLoading.set(false)
    }

    private fun showViewedOffers(viewedOffers: List<Any>?) {
        if (viewedOffers != null) {
            viewedOffersAdapter.setItems(viewedOffers)
        } else {
            viewedOffersAdapter.clear()
        }
        viewedOffersAdapter.notifyDataSetChanged()
        viewedOffersLoading.set(false)
    }

    private fun showRecentSearches(searches: List<Any>?) {
        when {
            searches != null -> recentSearchesAdapter.setItems(searches)
            else -> recentSearchesAdapter.clear()
        }
        recentSearchesAdapter.notifyDataSetChanged()
        searchHistoryLoading.set(false)
    }

    private fun showError(throwable: Throwable) {
        // Covers coroutine cancellation too, since the coroutines CancellationException on the JVM
        // is this class; a cancelled load shows no error.
        if (throwable is CancellationException) return
        errorMessage.set(throwable)
    }

    private fun openNewSearch(searchOrigin: SearchOrigin) {
        // With no stored params, e.g. when none were set yet, the calendar starts from
        // SearchParamsBuilder.forDefault().
        val searchParams = searchParams ?: SearchParamsBuilder.forDefault()
        navigate(
            openCalendarForResultRouteFactory.create(
                OpenCalendarForResultRouteFactory.Args(
                    searchParams,
                    OpenCalendarForResultRouteFactory.Mode.NEW_SEARCH,
                    searchOrigin,
                    exactParams = true,
                )
            )
        )
    }

    private fun onPopularDestinationClick(location: LocationItem) {
        // A location with id "x" gives params holding only LOCATION = "x"; an empty id falls back
        // to the default params.
        val searchParams = when {
            location.data.locationId.isNotEmpty() -> SearchFiltersParams(mapOf(SearchParamsKey.LOCATION.value to location.data.locationId))
            else -> SearchParamsBuilder.forDefault()
        }
        // Only LOCATION and PLACE_ID are copied into fresh params, and GEO_BOUNDS is removed,
        // before the calendar opens with origin POPULAR_FD.
        this.searchParams = SearchFiltersParams(emptyMap()).edit()
            .copyParams(searchParams, SearchParamsKey.LOCATION, SearchParamsKey.PLACE_ID)
            .removeParam(SearchParamsKey.GEO_BOUNDS)
            .toSearchParams()
        searchOrigin = SearchOrigin.POPULAR_FD
        openNewSearch(searchOrigin)
        trackEvent(tracker, TRACKING_CATEGORY, "popular_destination_click")
    }

    private fun openSearch(searchParams: SearchParams) {
        val origin = SearchOrigin.RECENT_FD
        searchPageArgumentProvider.setArguments(searchParams, origin)
        callback.openSearchPage()
        // The origin is stored after the search page opens; trackSearch then reports it as
        // RECENT_FD.
        searchOrigin = origin
        trackSearch(tracker, screen, searchOrigin)
    }

    // Story ids are configured per language; language keys are matched case-insensitively
    private fun resolveStoryId(language: String): String {
        // The config value must be a map; any other type throws ClassCastException, while entry
        // types are not checked by the cast.
        @Suppress("UNCHECKED_CAST")
        val storyIds = remoteConfig.get(AppFeature.FdStoryId) as Map<String, String>
        // Config {"EN": "s1"} with language "en" resolves to "s1"; if two keys differ only in
        // case, mapKeys keeps the later entry.
        return storyIds
            .mapKeys { it.key.lowercase() }
            .getOrDefault(language.lowercase(), STORY_ID_FALLBACK)
    }
}
