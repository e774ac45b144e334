package searchscreen

import stories.StoryElementsTracker
import tracking.Tracker
import app.performance.Performance
import core.AbTestsManager
import app.injection.EnvironmentProvider
import app.injection.UserSession
import routing.FormType
import routing.OpenSearchRouteFactory.Args
import routing.OpenAutocompleteRouteFactory
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import routing.OpenDetailsRouteFactory
import routing.OpenFiltersRouteFactory
import routing.OpenGuestsForResultRouteFactory
import routing.OpenMapRouteFactory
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
 * Holds the dependencies shared across screens. Per-screen objects come in through
 * createSearchViewModel.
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
    private val openCalendarForResultRouteFactory: FormType,
    private val openFiltersRouteFactory: OpenFiltersRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory2,
    private val abTestsManager: AbTestsManager,
    private val environmentProvider: EnvironmentProvider,
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory,
    private val appBuildInfo: AppBuildInfo
) {

    // Builds a new SearchViewModel on every call and caches nothing. The caller owns the result
    // and the per-screen arguments passed in.
    fun createSearchViewModel(
        fragment: Fragment,
        mainViewModel: MainViewModel,
        args: Args,
        comparisonManager: ComparisonManager,
        nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
        mviSearchViewModel: SearchMviViewModel
    ) = SearchViewModel(
        formatter = PriceFilterFormatter(fragment.resources, environmentProvider),
        target = fragment,
        tracker = tracker,
        remoteConfig = remoteConfig,
        performance = performance,
        userSession = userSession,
        appDateFormatters = appDateFormatters,
        searchHistory = searchHistory,
        offerSharingHelper = offerSharingHelper,
        viewedOffersHistory = viewedOffersHistory,
        searchFeedTracking = searchFeedTracking,
        mediaTracking = mediaTracking,
        mediaPositionLocator = mediaPositionLocator,
        parentViewModel = mainViewModel,
        args = args,
        comparisonManager = comparisonManager,
        wishListActionManager = wishListActionManager,
        wishlistTracker = wishlistTracker,
        openDetailsRouteFactory = openDetailsRouteFactory,
        storyElementsTracker = storyElementsTracker,
        nestedRecyclerImpressionsTracker = nestedRecyclerImpressionsTracker,
        activityActionHandler = activityActionHandler,
        resolveDeepLinkActivityActionFactory = resolveDeepLinkActivityActionFactory,
        searchModel = mviSearchViewModel,
        openMapRouteFactory = openMapRouteFactory,
        openGuestsForResultRouteFactory = openGuestsForResultRouteFactory,
        openFiltersRouteFactory = openFiltersRouteFactory,
        formType = openCalendarForResultRouteFactory,
        compositionPriceStateFactory = compositionPriceStateFactory,
        openCustomTabRouteFactory = openCustomTabRouteFactory,
        abTestsManager = abTestsManager,
        openAutocompleteRouteFactory = openAutocompleteRouteFactory,
        appBuildInfo = appBuildInfo
    )
}
