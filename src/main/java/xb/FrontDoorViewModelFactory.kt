package xb

import app.build.AppBuildInfo
import app.booking.orders.OrdersFeed
import app.injection.LocalConfig
import app.injection.UserSession
import app.location.LocationRepository
import app.location.TopOffers
import app.location.ViewedOffers
import app.navigation.SearchPageArgumentProvider
import app.offerprice.OfferAvailabilityCache
import app.persistence.AppPersistentState
import app.remote.BookingWebService
import com.teldevo.data.user.SearchHistory
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import app.injection.EnvironmentProvider
import environment.EnvironmentSettings
import frontdoor.voucher.FrontDoorTab
import home.ExternalVoucherFacadeHandler
import home.FrontDoorCallback
import home.WishListItemsFeed
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import navigation.SignInBottomSheetDialogRouteFactory
import offerprice.PriceStateFactory
import remoteconfig.RemoteConfig
import routes.OpenAutocompleteRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenCustomTabRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGuestsForResultRouteFactory
import settings.AppDateFormatters
import story.StoryElementsInteractorFactory
import storytracking.StoryElementsTracker
import tracking.Tracker

/**
 * Creates the front door's view model for one front door page; everything but the page and its
 * coroutine scope is injected.
 */
class FrontDoorViewModelFactory @Inject constructor(
    private val tracker: Tracker,
    private val searchHistory: SearchHistory,
    private val environmentSettings: EnvironmentSettings,
    private val topOffers: TopOffers,
    private val viewedOffers: ViewedOffers,
    private val userSession: UserSession,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val locations: LocationRepository,
    private val appPersistentState: AppPersistentState,
    private val bookingWebService: BookingWebService,
    private val ordersFeed: OrdersFeed,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val recentWishListItemsFeed: WishListItemsFeed,
    private val recentWishListOfferPriceFeed: OfferPriceFeedCollection,
    private val searchPageArgumentProvider: SearchPageArgumentProvider,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val storyElementsInteractorFactory: StoryElementsInteractorFactory,
    private val storyElementsTracker: StoryElementsTracker,
    private val appDateFormatters: AppDateFormatters,
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory,
    private val appBuildInfo: AppBuildInfo,
    private val externalVoucherFacadeHandler: ExternalVoucherFacadeHandler,
    private val environmentProvider: EnvironmentProvider,
    private val signInBottomSheetDialogRouteFactory: SignInBottomSheetDialogRouteFactory,
) {

    /**
     * The view model of [frontDoorTab]; its requests to open the search page go to the tab's page
     * action. Work it starts runs in [coroutineScope].
     */
    fun create(coroutineScope: CoroutineScope, frontDoorTab: FrontDoorTab): FrontDoorViewModel =
        FrontDoorViewModel(
            tracker,
            searchHistory,
            environmentSettings,
            topOffers,
            viewedOffers,
            userSession,
            localConfig,
            remoteConfig,
            locations,
            FrontDoorCallback { frontDoorTab.onTabAction() },
            appPersistentState,
            bookingWebService,
            ordersFeed,
            offerAvailabilityCache,
            recentWishListItemsFeed,
            recentWishListOfferPriceFeed,
            searchPageArgumentProvider,
            openDetailsRouteFactory,
            storyElementsInteractorFactory,
            storyElementsTracker,
            appDateFormatters,
            openGuestsForResultRouteFactory,
            openCalendarForResultRouteFactory,
            compositionPriceStateFactory,
            openCustomTabRouteFactory,
            openAutocompleteRouteFactory,
            appBuildInfo,
            externalVoucherFacadeHandler,
            environmentProvider,
            signInBottomSheetDialogRouteFactory,
            coroutineScope,
        )
}
