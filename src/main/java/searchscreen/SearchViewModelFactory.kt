/*
 * Builds a SearchViewModel from two kinds of input: dependencies fixed when the factory is
 * constructed, and values that exist only per screen instance. The factory is created once with
 * trackers, histories, route factories, config and session objects. createSearchViewModel is then
 * called with the fragment, the MainViewModel, the route Args and per-screen helpers, and forwards
 * everything by name. It builds one collaborator itself, a PriceFilterFormatter made from the
 * fragment's resources and the environment provider. No state is kept between calls, so each call
 * wraps the same stored dependencies in a new view model.
 */
package searchscreen

import storytracking.StoryElementsTracker
import tracking.Tracker
import app.performance.Performance
import app.injection.SessionCallback
import app.injection.EnvironmentProvider
import app.injection.UserSession
import routing.OpenSearchRouteFactory.Args
import routes.OpenAutocompleteRouteFactory
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import routes.OpenDetailsRouteFactory
import routes.OpenFiltersRouteFactory
import routes.OpenGuestsForResultRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenMapRouteFactory
import androidx.fragment.app.Fragment
import app.activity.ActivityActionStore
import app.location.LocationRepository
import app.evtato.EvtaToStore
import app.navigation4.ActivityActionFactory
import app.mainviewmodel.MainViewModel
import com.teldevo.data.user.SearchHistory
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.ui.screens.search.ComparisonManager
import com.teldevo.ui.screens.search.SearchMviViewModel
import com.teldevo.ui.screens.search.SearchViewModel
import filters.PriceFilterFormatter
import wishlist.WishListActionManager
import wishlist.WishlistTracker
import offerprice.PriceStateFactory
import search.feed3.SearchFeedTracker
import share.ShareLinkManager
import impressions.NestedRecyclerImpressionsTracker
import app.build.AppBuildInfo
import settings.AppDateFormatters
import remoteconfig.RemoteConfig

/**
 * Each constructor parameter is stored as a private val and read only by createSearchViewModel.
 * Some are forwarded under other names. mediaTracking has type LocationRepository, may be null,
 * and feeds the view model's locationRepository argument unchanged, so a null is passed on as
 * null. OpenCustomTabRouteFactory2 is an import alias for routes.OpenCustomTabRouteFactory.
 */
internal class SearchViewModelFactory(
    private val tracker: Tracker,
    private val remoteConfig: RemoteConfig,
    private val performance: Performance,
    private val userSession: UserSession,
    private val appDateFormatters: AppDateFormatters,
    private val searchHistory: SearchHistory,
    private val offerSharingHelper: ShareLinkManager,
    private val viewedOffersHistory: ViewedOffersHistory,
    private val searchFeedTracking: SearchFeedTracker,
    private val mediaTracking: LocationRepository?,
    private val mediaPositionLocator: EvtaToStore,
    private val wishlistTracker: WishlistTracker,
    private val wishListActionManager: WishListActionManager,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val storyElementsTracker: StoryElementsTracker,
    private val activityActionHandler: ActivityActionStore,
    private val resolveDeepLinkActivityActionFactory: ActivityActionFactory,
    private val openMapRouteFactory: OpenMapRouteFactory,
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
    private val openFiltersRouteFactory: OpenFiltersRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory2,
    private val abTestsManager: SessionCallback,
    private val environmentProvider: EnvironmentProvider,
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory,
    private val appBuildInfo: AppBuildInfo
) {

    // Returns a new SearchViewModel on every call and caches nothing. The fragment is passed
    // through directly and is also used for its resources to build the PriceFilterFormatter given
    // as filterDetailsLabelProvider. Fragment.resources throws IllegalStateException when the
    // fragment is not attached to a context, so this must only be called after attachment. args,
    // comparisonManager, nestedRecyclerImpressionsTracker and mviSearchViewModel come from the
    // caller and are passed on untouched. Every argument is named, so their order here need not
    // match SearchViewModel's constructor.
    fun createSearchViewModel(
        fragment: Fragment,
        mainViewModel: MainViewModel,
        args: Args,
        comparisonManager: ComparisonManager,
        nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
        mviSearchViewModel: SearchMviViewModel
    ) = SearchViewModel(
        filterDetailsLabelProvider = PriceFilterFormatter(fragment.resources, environmentProvider),
        fragment = fragment,
        tracker = tracker,
        remoteConfig = remoteConfig,
        performance = performance,
        userSession = userSession,
        appDateFormatters = appDateFormatters,
        searchHistory = searchHistory,
        offerSharingHelper = offerSharingHelper,
        viewedOffersHistory = viewedOffersHistory,
        searchFeedTracking = searchFeedTracking,
        locationRepository = mediaTracking,
        mediaPositionLocator = mediaPositionLocator,
        mainViewModel = mainViewModel,
        args = args,
        comparisonManager = comparisonManager,
        wishListActionManager = wishListActionManager,
        wishlistTracker = wishlistTracker,
        openDetailsRouteFactory = openDetailsRouteFactory,
        storyElementsTracker = storyElementsTracker,
        nestedRecyclerImpressionsTracker = nestedRecyclerImpressionsTracker,
        activityActionHandler = activityActionHandler,
        resolveDeepLinkActivityActionFactory = resolveDeepLinkActivityActionFactory,
        mviSearchViewModel = mviSearchViewModel,
        openMapRouteFactory = openMapRouteFactory,
        openGuestsForResultRouteFactory = openGuestsForResultRouteFactory,
        openFiltersRouteFactory = openFiltersRouteFactory,
        openCalendarForResultRouteFactory = openCalendarForResultRouteFactory,
        compositionPriceStateFactory = compositionPriceStateFactory,
        openCustomTabRouteFactory = openCustomTabRouteFactory,
        abTestsManager = abTestsManager,
        openAutocompleteRouteFactory = openAutocompleteRouteFactory,
        appBuildInfo = appBuildInfo
    )
}
