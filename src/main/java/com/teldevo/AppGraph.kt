/*
 * Builds the app's object graph by hand and fills the fields of the objects Android creates. Many
 * shared objects are lazy properties, made on first read and then reused while the graph lives;
 * plain vals are set in declaration order during construction. Screens find view models through
 * registries that map a view-model class to a factory taking a SavedStateHandle. Listed fragments
 * reach the public inject through the dispatching injector, which routes each instance by type to
 * its own inject method. The Retrofit APIs here come from the one retrofit instance, or, for the
 * contact form, from a builder copy of it.
 */
package com.teldevo

import com.teldevo.ui.screens.order.OrderFragment
import com.teldevo.ui.screens.order.OrderViewModel
import com.teldevo.ui.screens.cancellation.CancellationActivity
import app.orders.CancellationStartFragment
import app.orders.CancellationFormFragment
import app.orders.CancellationInjectors
import stories.StoriesRepository
import forecast.WeatherRepository
import app.booking.policy.OrderEligibilityChecker
import routes.OffersCollector
import routes.OpenDetailsMapRouteFactory
import basket.BasketApi
import basket.BasketFacadeProvider
import basket.BasketFacadeInstanceHolder
import app.keys.FragmentKeyFactory
import pdf.PdfSharer
import pdfexport.WebViewPdfSaver
import pdfexport.ContentResolverFileHelper
import pdfexport.WebViewPageLoader
import session.CookiesProvider
import webview.WebViewOnReady
import network.NetworkStateListener
import app.insurance.banner.BasketItemToBannerUiStateFormatter
import ai.AiSummariesTracker
import api.DetailsApi
import app.checkout3.BookingTypeResolver
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsViewModelFactory
import app.checkout3.FeedSourceFactory
import app.checkout3.SalesArgumentsFlowFactory
import app.injection.HintedState
import app.location.OfferSearchStore
import app.offerprice.UpdatableOfferPriceFeedCollection
import app.salesarguments.SalesArgumentsRepository
import app.search.OfferSearch
import app.search.OfferSearchResolver
import app.ui.recycler.CancellationDetailsVisibilityResolver
import checkout.CheckoutProvider
import clickout.ClickOutUriGenerator
import details.DetailsFragment
import details.description.DescriptionFragment
import details.description.DescriptionViewModel
import gallery.GalleryOverviewFragment
import gallery.GalleryOverviewViewModel
import com.teldevo.ui.screens.gallery.main.GalleryActivity
import com.teldevo.ui.screens.costs.CostsActivity
import com.teldevo.ui.screens.policies.PolicyActivity
import com.teldevo.ui.screens.details.screens.RoomInfoActivity
import reviews.EnvironmentChangeSaver
import app.infosheet.InfoSheetFragment
import app.infosheet.InfoSheetViewModel
import com.teldevo.ui.screens.detailshelp.DetailsHelpActivity
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import com.teldevo.ui.screens.detailshelp.HelpChat
import com.teldevo.ui.screens.detailshelp.info.DetailsHelpInfoActivity
import com.teldevo.ui.screens.detailshelp.info.DetailsHelpInfoViewModel
import base.activity.BaseScreenActivity
import com.teldevo.ui.screens.reviews.ReviewsActivity
import com.teldevo.ui.screens.inquiry.OnsiteInquiryActivity
import reviews.ReviewsFragment
import details.description.DescriptionRoute
import inquiry.OnsiteInquiryRepository
import inquiry.OnsiteInquiryService
import offers.OfferUnitsFeed
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils
import reviews.ReviewsRoute
import routes.CheckoutRouteFactory
import app.checkout2.CheckoutFragment
import app.checkout2.CheckoutFragmentLauncher
import app.checkout2.CheckoutViewModel
import routes.OpenContactFormRouteFactory
import routes.OpenDescriptionRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory
import routing.DetailsRoute
import routing.JmGuestsResultRouteFactory
import routing.OpenConsentPreferencesRouteFactory
import S5.ResultFragment
import S5.ResultScreenStateFormatter
import S5.ResultViewModel
import app.activity.FragmentHolderIntentFactory
import app.fragments.MviComposeFragment
import app.services.MainViewModelFactoryRegistry
import app.services.SavedViewModelWithMainFactory
import feature.map.screen.MapFragment
import provider.SearchData
import app.mainviewmodel.MainViewModel
import androidx.lifecycle.ViewModel
import feature.map.screen.MapRoute
import feature.map.screen.MarkerModel
import offers.feed.MapSearchFeed
import com.teldevo.feature.shared.base.activity.FragmentHolderActivity
import app.navigation.LegalFragment
import app.navigation.LegalScreenStateFormatter
import app.navigation.LegalViewModel
import app.navigation.SearchService
import app.navigation.GoToSignUpCommand
import app.rewards.RewardsStateManager
import app.routing.AllLoadedState as DataPreferencesRouteFactory
import app.savedstate.BaseMviViewModel
import app.session3.ProfileViewModel
import app.session3.ProfileViewModelFactory
import app.session3.ProfileViewModelProvider
import app.survey.CombinedLocaleFactory
import app.survey.PaymentContract
import app.survey.SurveyFragment
import com.teldevo.feature.profile.admin.AdminSettingsFragment
import com.teldevo.feature.profile.admin.AdminSettingsIntentFactory
import com.teldevo.feature.profile.admin.AdminSettingsViewModel
import com.teldevo.ui.screens.authentication.email.SignUpEmailActivity
import com.teldevo.ui.screens.authentication.failure.SignUpFailureActivity
import com.teldevo.ui.screens.authentication.signout.SignOutActivity
import com.teldevo.ui.screens.authentication.signout.SignOutActivityInjector
import deleteaccount.confirmation.ConfirmationFragment
import deleteaccount.confirmation.ConfirmationViewModel
import feature.profile.ProfileFragment
import feature.profile.ProfileScreenStateFormatter
import interactors.SystemBarStyleInteractor
import languages.LanguageFetcher
import repository.RequestInterceptor
import settings.ProvideHelperFactory
import settings.ProvideNavigatorFactory
import settings.SettingsFragment
import settings.SettingsStateFormatter
import settings.SettingsViewModel
import settings.ViewModelFactoryImpl
import settings.ViewModelProviderFactory
import settings.list.AppearanceSettingsViewModel
import settings.list.CurrencySettingsViewModel
import settings.list.LanguageSettingsViewModel
import settings.list.MarketSettingsViewModel
import settings.list.SettingsListBaseFragment
import settings.list.SettingsListScreenNameFormatter
import ui.tabs.FilteringStateService
import admin.AdminServerSettings
import app.performance.PerformanceListener
import autocomplete.AutocompleteApi
import autocomplete.AutocompleteFragment
import autocomplete.AutocompleteStateMapper
import autocomplete.AutocompleteViewModel
import autocomplete.SurveyFragmentFactory
import filters.guests.GuestsFragment
import filters.guests.GuestsRouteFactory
import filters.guests.JmGuestsRouteFactory
import filters.guests.GuestsViewModel
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.location.TopOffers
import app.location.TopOffersPoller
import app.navigation.SearchPageArgumentProvider
import app.offerprice.OfferPriceFeed
import app.search.RemoteSearchDetailsFetcher
import app.search.SearchDetailsPoller
import app.injection.DateTimeFormatProviderFactory
import app.injection.LocaleResolverFactory
import coil.Coil
import com.teldevo.data.user.SearchHistory
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.shared.common.network.NetworkStatus
import home.ExternalVoucherApi
import home.ExternalVoucherFacade
import home.RecentWishListItemsFeed
import impressions.ImpressionTrackerImpl
import impressions.NestedRecyclerImpressionsTracker
import impressiontracking.ImpressionTracker
import navigation.SignInBottomSheetDialogRouteFactory
import offerprice.PriceStateFactory
import pricing.OfferPriceFormatter
import promotions.PromotionViewFactory
import remoteconfig.FeatureFlags
import routes.FiltersResultRoute
import routes.GuestsResultRouteFactory
import routes.OpenAutocompleteRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGuestsForResultRouteFactory
import routes.OpenMapRouteFactory
import routes.ReturnLocationResultRouteFactory
import S9.NewSearchRouteFactory
import startup.DeepLinkActionFactory
import story.StoryElementsLoader
import app.story.StoryFragment
import app.story.StoryRoute
import storytracking.StoryElementsTracker
import ui.tabs.TabsNavigationHelper
import V9.NewSearchResultRoute
import xb.FrontDoorViewModelFactory
import analytics.RemoteConfigInitializer
import app.bottombar.BottomNavigationBarHeight
import app.bottombar.BottomNavigationScrollHandler
import app.di.component.SavedStateComponent
import app.interactor.BottomNavigationInteractor
import app.navigation.ActivityResultController
import app.navigation.FragmentIntentHandler
import app.navigation2.FragmentNavigator
import app.base.NetworkStatusBanner
import app.environment.DeviceRegionResolver
import app.environment.EnvironmentFactory
import app.firebase.FirebaseTokenProvider
import app.firebase.MessagingTokenProvider
import app.search2.ProvideFetcherFactory
import app.search2.ProvideServiceFactory
import app.search2.SearchModule
import app.services.ConnectivityMonitor
import app.services.SavedViewModelFactory
import app.services.ViewModelFactoryRegistry
import app.session3.ActivityViewModelFactory
import app.session3.ConversationInjectors
import app.session3.ErrorChannel
import app.session3.MainActivityInjector
import app.session3.MainViewModelFactory
import app.session3.MainViewModelProvider
import app.session3.PresenterFactory
import app.session3.TabsFragment
import app.session3.TabsViewModel
import app.session3.UserViewModelFactory
import com.teldevo.feature.conversation.ConversationTab
import com.teldevo.ui.screens.main.MainActivity
import conversation.ConversationProvider
import conversation.ui.ConversationSignOutObserver
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import deeplinks.DeepLinkHandler as MainDeepLinkHandler
import dispatchers.IoCoroutineDispatcher
import environment.EnvironmentInitializer
import interactors.ErrorSnackBarInteractor
import interactors.LoadingIndicatorInteractor
import javax.inject.Provider
import model.ClientConfig
import model.parse
import navigation.NavigationController
import network.AuthToken
import network.BaseUrl
import network.UserAgent
import routes.ConversationRouteFactory
import app.chat.PriraRaService
import app.conversation.feedback.ConversationFeedbackFragment
import app.conversation.feedback.ReviewHtgListAdapter
import app.navigation3.BaseRoute
import com.teldevo.feature.conversation.ConversationFragment
import com.teldevo.feature.conversation.ConversationMessageStore
import com.teldevo.feature.conversation.ConversationStateReducer
import com.teldevo.feature.conversation.ConversationTracker
import com.teldevo.feature.conversation.ConversationViewModel
import conversation.RemoteConversationProvider
import conversation.ui.ConversationDestinationFactory
import impressions.ImpressionsTrackerProxy
import com.teldevo.shared.common.tracking.TrackingScreen
import sdk.MessageClient
import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import api.BookingApi
import app.evtato.EvtaToStore
import comparison.ComparisonUiHelper
import searchscreen.SearchHeaderHelper
import searchscreen.SelectedItemsViewModel
import wishlist.single.SingleWishListFragment
import com.teldevo.ui.screens.wishlist.WishListEditActivity
import com.teldevo.ui.screens.wishlistmap.WishListMapActivity
import api.MainApi
import booking.BookingRepositoryFactory
import api.RetrofitFactory
import app.activity.ActivityActionStore
import app.appsflyer.AppsFlyerInteractor
import app.base.BaseActivityInjector
import app.base.BaseInjectedActivity
import app.belberio.BelbeRioFragment
import app.booking.orders.AllLoadedState
import app.booking.orders.BookingOrdersRepository
import app.booking.orders.OrdersFeed
import app.bookings.BookingDetailsRequest
import app.braze.BrazeInAppTracker
import app.braze.BrazeInteractor
import app.braze.BrazeNotificationHandler
import app.build.AppBuildInfo
import app.context.factory.ContextFactory
import app.coroutines.AppCoroutineScope
import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkLocationIdResolver
import app.deeplink.DeepLinkRouter
import app.deeplink.DeepLinkSearchParams
import app.deeplink.MarketResolver
import app.deeplink2.AppsFlyerDeepLinkHandler
import app.deeplink2.BookingDetailsDeepLinkHandler
import app.deeplink2.ConversationTabDeepLinkHandler
import app.deeplink2.DeferredDeepLinkHandler
import app.deeplink2.ExternalVoucherDeepLinkHandler
import app.deeplink2.FortuneDeepLinkHandler
import app.deeplink2.FrontdoorDeepLinkHandler
import app.deeplink2.GooglePlayDeepLinkHandler
import app.deeplink2.LocationPermissionsDeepLinkHandler
import app.deeplink2.NotificationSettingsDeepLinkHandler
import app.deeplink2.NotificationsDeepLinkHandler
import app.deeplink2.OrderPaymentDeepLinkHandler
import app.deeplink2.RedirectDeepLinkHandler
import app.deeplink2.ResolveApiDeepLinkHandler
import app.deeplink2.ReviewDeepLinkHandler
import app.deeplink2.RewardsDeepLinkHandler
import app.deeplink2.SearchDeepLinkHandler
import app.deeplink2.SignUpDeepLinkHandler
import app.deeplink2.SignUpFlowDeepLinkHandler
import app.deeplink2.StoryContentDeepLinkHandler
import app.deeplink2.UnresolvedRouteDeepLinkHandler
import app.deeplink2.WebLinkDeepLinkHandler
import app.factories2.BookingDetailsRoute
import app.help.steps.HelpBookingNotFoundStepFragment
import app.help.steps.HelpNoConfirmationStepFragment
import app.help.steps.HelpQuestionsStepFragment
import app.help.steps.HelpWrongEmailStepFragment
import app.html.HtmlErrorHandler
import app.html.HtmlEventCollector
import app.injection.AbTestStorageFactory
import app.injection.AbTestsManager
import app.injection.ApiFactory
import app.injection.ContactFormInputItemFactory
import app.injection.CountryStorageUpdaterFactory
import app.injection.CurrencyStorageUpdaterFactory
import app.injection.EnvironmentLogTreeFactory
import app.injection.EnvironmentProviderFactory
import app.injection.EnvironmentReaderFactory
import app.injection.Formatter
import app.injection.LocalConfig
import app.injection.MarketSettingsImplFactory
import app.injection.ReaderFactory
import app.injection.RepositoryFactory
import app.injection.SdkAuthenticationHandler
import app.injection.SyncFactory
import app.injection.UserSession
import app.injection.UserSource
import app.injection.UserSourceFactory
import app.lifecycle.AppLifecycleObserver
import app.location.LocationRepository2
import app.location.LocationRequestHelper
import app.location.TopLocationsApiFactory
import app.navigation3.NavigationRoute
import app.offerprice.OfferAvailabilityCache
import app.offerprice.OfferPriceFeedFactory
import app.orders.CancellationSentStepFragment
import app.pelrirel.PelriRelFragment
import app.performance.PerformanceEventSubmitter
import app.performance.PerformanceMetricsProcessor
import app.persistence.AppPersistentState
import app.persistence.UserAgentProvider
import app.remote.BookingWebService
import app.remoteconfig.AppSettingsStorage
import app.remoteconfig.BookingConfirmationChecker
import app.remoteconfig.BookingConfirmationModeProvider
import app.remoteconfig.ConfigProviderFactory
import app.remoteconfig.ConfigValueResolver
import app.remoteconfig.LocalConfigStorage
import app.remoteconfig.RemoteSettingsProvider
import app.remoteconfig.ResourceConfigProvider
import app.remoteconfig.SdkConfigProvider
import app.remoteconfig.StorageConfigProvider
import app.results.binding.InfoBinderHelper
import app.routing.RouteFactory
import app.rewards.RewardsFacadeHandler
import app.rewards.RewardsRepository
import app.rewards.RewardsService
import app.rewards.vouchers.CustomerSupportRouter
import app.rewards.vouchers.VoucherScreenStateMapper
import app.rewards.vouchers.VouchersFragment
import app.rewards.vouchers.VouchersViewModel
import feature.rewards.redeem.RedeemVoucherDestination
import feature.rewards.redeem.RedeemVoucherFragment
import feature.rewards.redeem.RedeemVoucherScreenStateMapper
import feature.rewards.redeem.RedeemVoucherStateFactory
import feature.rewards.redeem.RedeemVoucherViewModel
import rewards.success.SuccessFragment
import app.fortune.FortuneFragment
import app.fortune.FortuneStateMapper
import app.fortune.FortuneTracker
import app.fortune.ScreenReview
import app.rewards.FortuneService
import rewards.invite.InviteFriendsFragment
import rewards.invite.InviteFriendsRouteHost
import rewards.invite.InviteFriendsViewModel
import rewards.invite.ReferralUrlGenerator
import rewards.invite.RewardAmountLabelProvider
import invite.qr.QrFragment
import invite.qr.QrViewModel
import rewards.faq.MainActivityOnlyRouter
import rewards.faq.RewardsFaqFragment
import rewards.faq.RewardsFaqViewModel
import rewards.success.SuccessViewModel
import app.navigation3.MainActivityOnlyRoute
import support.navigation.CustomerSupportDestinationFactory
import app.session.EmailLinkAuthenticator
import app.session.PreferenceUserSession
import app.session.UserSessionDelegate
import app.session3.OpenTabsRouteFactory
import app.storage.SharedPreferencesStorage
import app.tracking.AppTrackingInitializer
import app.tracking.ProcessDeathChecker
import app.tracking.TrackingHub
import app.tracking.storage.EventStorage
import app.tracking2.UserPropertiesTracker
import app.tracking3.SnowplowEventConsumer
import app.wishlist.WishListService
import cancellation.CancellationModel
import cancellation.CancellationQuery
import com.teldevo.data.user.WishList
import com.teldevo.data.user.WishListRepository
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import com.teldevo.ui.screens.htmlcontent.HtmlContentActivity
import com.teldevo.ui.screens.orders.pages.OrderPage
import com.teldevo.ui.screens.orders.pages.ReviewListAdapter
import com.teldevo.ui.screens.profile.ProfileParentFragment
import consent.ConsentFacadeHandler
import consent.landing.ConsentLandingDestinationFactory
import consent.landing.ConsentLandingFragment
import consent.landing.ConsentLandingStateMapper
import consent.landing.ConsentLandingViewModel
import consent.preferences.ActivityMembersInjector
import consent.preferences.ConsentPreferencesFragment
import consent.preferences.ConsentPreferencesStateMapper
import consent.preferences.ConsentPreferencesViewModel
import consent.preferences.MessengerFactory
import consentdata.ConsentApi
import consentdata.ConsentRepository
import credentials.NoCredentialStore
import environment.EnvironmentSettings
import home.HomeScreen
import identity.NoIdentityProvider
import install.InstallationSourceProvider
import kotlinx.serialization.json.Json
import logging.CrashlyticsTree
import logging.SnowplowTree
import market.DifferentMarketDialogFactory
import orders.OrdersFragment
import provider.SearchDataFactory
import search.api.SearchApiImpl
import provider.SearchDataProvider
import remoteconfig.RemoteConfig
import app.availability.AvailabilityCalendarRepository
import app.calendar.picker.CalendarFragment
import app.calendar.picker.DateRangePickerViewModel
import app.calendar2.CalendarRouteFactory
import app.calendar2.CalendarStateFlow
import app.calendar2.CalendarTabsFragment
import app.calendar2.CalendarTracker
import app.calendar2.CalendarViewModel
import app.calendar2.SearchParamsCalendarUpdater
import calendar.flexible.FlexibleCalendarFragment
import app.availability.CalendarRepository
import com.teldevo.ui.screens.calendar.AvailabilityCalendarActivity
import com.teldevo.ui.screens.calendar.AvailabilityCalendarInjector
import routes.OpenCustomTabRouteFactory
import routes.OpenHelpRouteFactory
import routes.OpenOrderThankYouRouteFactory
import app.booking.SearchDetailsApi
import app.dorrevio.LorroRixViewModel
import app.lorrorix.LorroRixFragment
import app.lorrorix.LorroRixFragmentLauncher
import app.lorrorix.LorroRixScreenViewModel
import app.lorrorix.LorroRixStateMapper
import app.lorrorix.api.LorroRixApi
import routes.OpenPaymentErrorSheetRouteFactory
import routes.PaymentErrorSheetRouteFactory
import checkout.error.PaymentErrorSheetDestinationFactory
import checkout.error.PaymentErrorSheetFragment
import checkout.error.PaymentErrorSheetStateMapper
import checkout.error.PaymentErrorSheetViewModel
import checkout.CheckoutResolver
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.checkout.payment.PaymentFragment
import app.checkout.payment.PaymentViewModel
import app.injection.CookieSyncer
import routes.OrderRoutes
import search.SearchDataStateManager
import search.feed3.SearchItemFeedFactory
import searchscreen.SearchRouteFactory
import share.ShareLinkManager
import startup.LocationPermissionAction
import startup.NotificationPermissionAction
import support.CustomerSupportRepository
import theme.AppThemeInteractor
import theme.CurrentThemeInteractor
import tracking.Tracker
import app.browser.BasicBrowserActivityInjector
import app.chat.session.ChatAvailabilityChecker
import app.chat.session.ChatRepository
import app.chat.session.ChatUiSessionController
import app.contactform.ContactFormApiFactory
import app.help.HelpActivityInjector
import app.injection.DateTimeFormatProvider
import app.injection.LocaleResolver
import app.minoza.ChatConfigurationProvider
import app.minoza.ChatFieldLabelProvider
import app.minoza.ChatLeadSubmitter
import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity
import com.teldevo.ui.screens.customersupport.CustomerSupportActivity
import com.teldevo.ui.screens.customersupport.CustomerSupportInjector
import com.teldevo.ui.screens.help.HelpActivity
import contactform.ContactFormItemFactory
import contactform.FieldLabelFormatter
import contactform.HtgDateFormatter
import contactform.InfoMessageFormatter
import contactform.InitialDataMapper
import feature.contactform.ContactFormFragment
import feature.contactform.ContactFormViewModel
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import shared.navigation.BackIconProvider

import app.injection.SerpAutoHideBarsInteractor
import com.teldevo.ui.screens.search.SearchMviViewModel
import comparison.ComparisonFragment
import comparison.ComparisonOfferFeedFactory
import app.offerprice.OfferPriceFeedFactory2
import search.feed3.WishListSearchFeed
import routes.OpenFiltersRouteFactory
import routing.FiltersRouteFactory
import filters.FiltersFragment
import remote.FiltersApi
import remote.RemoteSearchWebService
import app.injection.ShowFullPriceSetting
import routes.ResultMapRouteFactory
import search.feed3.SearchFeedTracker
import searchscreen.ComparisonItemsStorage
import searchscreen.SearchFragment
import searchscreen.SearchViewModelFactory
import ui.shared.composition.SearchHeaderLabels
import ui.shared.composition.SearchHeaderMapper
import wishlist.WishListActionManager
import wishlist.WishListUiHelper
import wishlist.WishlistTracker

/**
 * The app's composition root: each object is created once, on first use, from the classes the
 * app's injection factories name; the inject methods fill the @Inject fields of the objects that
 * Android creates (the Application, activities, fragments).
 */
internal class AppGraph(private val application: Application) : AppComponent {

    /**
     * Each call wraps the named private preferences file in a new SharedPreferencesStorage. Calls
     * with the same name work on one file through separate wrappers, as the search settings do on
     * every filters injection.
     */
    private fun storage(name: String) =
        SharedPreferencesStorage(application.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * The one coroutine scope of the graph. The environment sync, the search feeds, the HTML event
     * collector, the details factory, the conversation's impressions proxy and its sign-out
     * observer all receive this instance.
     */
    private val scope by lazy { AppCoroutineScope() }
    /**
     * Built with the PRODUCTION constant. The remote config providers, offer result cache, front
     * door, details, search, the orders' confirmation check and the filtering state read their
     * build info from this one object.
     */
    private val appBuildInfo by lazy { AppBuildInfo(AppBuildInfo.PRODUCTION) }
    /**
     * Local configuration read from the application; among other things it supplies the base URL
     * that environmentFactory wraps in BaseUrl.
     */
    private val localConfig by lazy { LocalConfig(application) }
    /**
     * The "environment" preferences file behind the provider, the market settings and the sync's
     * updaters. environmentFactory takes its stored language, so once a language is saved here it
     * chooses the market of every later environment built there, in place of the device locale.
     */
    private val environmentStorage by lazy { RepositoryFactory.newInstance(storage("environment")) }
    /**
     * The "ab_tests" preferences file, shared by the environment provider, the sync's contact-form
     * item factory and abTestsManager.
     */
    private val abTestStorage by lazy { AbTestStorageFactory.newInstance(storage("ab_tests")) }
    /**
     * One AppPersistentState for the user agent, the search feeds, the front door, user
     * properties, notification handling and the application.
     */
    private val appPersistentState by lazy { AppPersistentState(application) }
    private val installationSourceProvider by lazy { InstallationSourceProvider(application) }
    /**
     * One store of pending activity actions. The link handlers' permission actions, the HTML event
     * collector, MainActivity, stories, order view models and the front door all meet through this
     * single instance.
     */
    private val activityActionStore by lazy { ActivityActionStore() }

    /**
     * These two instances reach userSession, every injectBase call and, for the identity provider,
     * the front door's session manager.
     */
    private val identityProvider by lazy { NoIdentityProvider() }
    private val credentialStore by lazy { NoCredentialStore() }

    /**
     * Typed as the UserSession interface. Its token is what the environment initializer compares
     * with the server's and what environmentFactory turns into an AuthToken. The same session
     * reaches the search, wish list, orders, chat and rewards parts.
     */
    private val userSession: UserSession by lazy {
        PreferenceUserSession(application, localConfig, identityProvider, credentialStore)
    }

    /**
     * UserSource over the "user" preferences file. The environment provider, the HTML and browser
     * screens and the payment screen's CookieSyncer get this instance.
     */
    private val powerUser by lazy { UserSourceFactory.newInstance(UserSource(storage("user"))) }

    /**
     * Loads environments through load, as environmentInitializer does with an EnvironmentFactory.
     * Like the rest it is lazy, so reading it builds it even when no environment has been loaded
     * yet.
     */
    private val environmentProvider by lazy {
        EnvironmentProviderFactory.newInstance(
            localConfig, EnvironmentLogTreeFactory.newInstance(), environmentStorage,
            powerUser, abTestStorage, ApiFactory.newInstance(), userSession,
        )
    }

    /**
     * Built from the provider, local config and environment storage. retrofit is made once from
     * these settings, the first time any API of the graph is needed. The click-out address and the
     * transfers links take their base URLs from here.
     */
    private val environmentSettings: EnvironmentSettings by lazy {
        MarketSettingsImplFactory.newInstance(application, environmentProvider, localConfig, environmentStorage)
    }

    /**
     * Read only by the application's injection, where it is handed over as remoteConfig. It joins
     * the provider, the scope and environment storage with updaters for country and currency, a
     * reader and the contact-form item factory.
     */
    private val environmentChangeHandler by lazy {
        SyncFactory.newInstance(
            environmentProvider, scope, environmentStorage,
            ContactFormInputItemFactory.newInstance(abTestStorage),
            CountryStorageUpdaterFactory.newInstance(environmentStorage),
            CurrencyStorageUpdaterFactory.newInstance(environmentStorage),
            ReaderFactory.newInstance(environmentStorage),
        )
    }

    /** One Retrofit instance behind all of the app's HTTP APIs. */
    private val retrofit by lazy { RetrofitFactory(environmentSettings).create() }
    /**
     * One MainApi behind locations, wish lists, search, top offers, the orders' loaded state,
     * support, sharing, the conversation and account deletion.
     */
    private val mainApi by lazy { retrofit.create(MainApi::class.java) }
    /**
     * The booking API from the shared retrofit, wrapped by BookingRepositoryFactory. Prices,
     * orders, review links, the conversation, cancellation and the wish list map share this one
     * service.
     */
    private val bookingWebService: BookingWebService by lazy { BookingRepositoryFactory().create(retrofit.create(BookingApi::class.java)) }
    /**
     * TopLocationsApiFactory receives retrofit itself and makes its own API from it.
     */
    private val locationRepository by lazy { LocationRepository2(mainApi, TopLocationsApiFactory().createApi(retrofit)) }

    /**
     * Reads searchModule, which is declared much further down. This works because both are lazy:
     * the module is built the first time this wish list is read.
     */
    private val wishList: WishList by lazy { WishListRepository(mainApi, ProvideServiceFactory.provideService(searchModule, mainApi), userSession) }
    /**
     * AllLoadedState here is app.booking.orders.AllLoadedState. The name
     * DataPreferencesRouteFactory is an import alias of a different class from app.routing, used
     * for the settings navigator.
     */
    private val ordersFeed: OrdersFeed by lazy {
        BookingOrdersRepository(bookingWebService, AllLoadedState(mainApi), userSession, remoteConfig)
    }
    /**
     * The support repository behind the lifecycle observer, the order view models, the support
     * screen and the rewards' support router.
     */
    private val customerSupport by lazy { CustomerSupportRepository(mainApi) }

    /**
     * Combines the environment provider with the stored A/B tests. Search feeds, details, search,
     * checkout resolution and MainActivity get this one manager.
     */
    private val abTestsManager by lazy { AbTestsManager(environmentProvider, abTestStorage) }

    /**
     * Its create is handed to SearchDataFactory as a function reference. Every search feed built
     * there therefore comes from this one factory and shares its session, wish list, remote config
     * and scope.
     */
    private val searchItemFeedFactory by lazy {
        SearchItemFeedFactory(
            localConfig, appPersistentState, userSession, wishList, remoteConfig,
            ContextFactory.newInstance(application), environmentSettings, abTestsManager, scope,
        )
    }

    /** The searches of the app, by feed id; their state outlives the process through [searchStateManager]. */
    private val searchDataProvider by lazy {
        // A price feed factory with an OfferAvailabilityCache of its own. It does not use the
        // offerAvailabilityCache that the front door, wish list prices and availability calendars
        // share.
        val offerPriceFeedFactory = OfferPriceFeedFactory(bookingWebService, OfferAvailabilityCache(), remoteConfig)
        // SearchDataFactory.create goes in as a function, so the provider builds its searches
        // through it. The search API wraps mainApi with the market settings.
        SearchDataProvider(SearchDataFactory(SearchApiImpl(mainApi, environmentSettings), searchItemFeedFactory::create, offerPriceFeedFactory)::create)
    }
    /**
     * appLifecycleObserver is the only object here that receives this manager.
     */
    private val searchStateManager by lazy { SearchDataStateManager(searchDataProvider) }

    /** The remote name of a feature is its key. */
    private val featureNames = Formatter { it.getConfig().key }

    /**
     * Local feature values keyed by featureNames. The remote config's storage provider, the
     * orders' confirmation mode, the front door and the admin settings read this one storage.
     * featureNames is a plain val, set during construction before any lazy here can run.
     */
    private val appSettingsStorage by lazy { AppSettingsStorage(featureNames, LocalConfigStorage(application, featureNames)) }

    /**
     * Resolves each value through the providers built here: stored settings, the SDK's settings
     * from remoteSettingsProvider, and app resources, together with the build info.
     * remoteSettingsProvider is declared far below and is built when this is first read.
     */
    private val remoteConfig: RemoteConfig by lazy {
        ConfigValueResolver(
            ConfigProviderFactory.createProvider(
                StorageConfigProvider(appSettingsStorage),
                SdkConfigProvider(remoteSettingsProvider, SdkConfigProvider.ExceptionLogger(), featureNames),
                ResourceConfigProvider(application),
                appBuildInfo,
            ),
        )
    }

    /** The local sink of tracking events, read by the Snowplow consumer. */
    private val eventStorage by lazy { EventStorage() }
    /**
     * TrackingHub writes into eventStorage using the default kotlinx Json. snowplowEventConsumer
     * reads that same eventStorage, so the two meet through this shared instance.
     */
    private val tracker: Tracker by lazy { TrackingHub(eventStorage, Json) }
    /**
     * The application gets this one consumer twice: directly, and inside its SnowplowTree.
     */
    private val snowplowEventConsumer by lazy { SnowplowEventConsumer(eventStorage) }

    /**
     * Theme choice from the user session and remote config. The current theme, the appearance
     * settings, the settings formatter and the application use this instance.
     */
    private val appThemeInteractor by lazy { AppThemeInteractor(UserSessionDelegate(userSession), remoteConfig) }
    /**
     * Derives the current theme from the chosen one and the application's resources; a new
     * ComparisonManager is made for it here.
     */
    private val currentThemeInteractor by lazy {
        CurrentThemeInteractor(appThemeInteractor, application.resources, buildversion.ComparisonManager())
    }

    /**
     * The format string is the user_agent_format resource. The same provider gives
     * environmentFactory its UserAgent and is handed to the application, MainActivity, the browser
     * and HTML screens and the session fetcher.
     */
    private val userAgentProvider by lazy {
        UserAgentProvider(application, appPersistentState, application.getString(R.string.user_agent_format))
    }

    /**
     * Performance events go through PerformanceMetricsProcessor to tracker. The lifecycle
     * observer, details, search, tabs, the front door and autocomplete's listener share this
     * submitter.
     */
    private val performance by lazy { PerformanceEventSubmitter(PerformanceMetricsProcessor(tracker)) }

    /**
     * Given to the application as appStateHandler. Besides the wish list, orders, support and
     * search state, it holds a ProcessDeathChecker whose handler reports through tracker.
     */
    private val appLifecycleObserver by lazy {
        AppLifecycleObserver(
            environmentSettings, wishList, performance, ordersFeed, customerSupport,
            ProcessDeathChecker(ProcessDeathChecker.ProcessDeathHandler(tracker)), searchStateManager,
        )
    }

    /**
     * One tracker of user properties, given both to MainActivity's analytics and to the
     * application's attributesTracker.
     */
    private val userPropertiesTracker by lazy {
        UserPropertiesTracker(tracker, environmentSettings, appPersistentState, userSession)
    }

    /**
     * Collects HTML events with an HtmlErrorHandler of its own; the application receives it as
     * sdkInterceptorHandler.
     */
    private val htmlEventCollector by lazy {
        HtmlEventCollector(environmentProvider, scope, HtmlErrorHandler(), userSession, activityActionStore)
    }

    /**
     * The one custom-tab factory of the graph. Link handlers, help, reviews, legal, rewards,
     * checkout and the transfers route all receive this instance.
     */
    private val openCustomTabRouteFactory by lazy { OpenCustomTabRouteFactory(tracker) }

    /** The tabs (the start's way in, and the rewards' way back to searching). */
    private val openTabsRouteFactory by lazy { OpenTabsRouteFactory() }
    /** The stories' elements (the front door's, a booking's, a story's own screen). */
    private val storyElementsLoader by lazy { StoryElementsLoader(retrofit.create(StoryElementsLoader.StoryApi::class.java)) }
    /** A story link opens that story on its own. */
    private val openStoryRouteFactory = StoryRoute.Factory()

    /**
     * Shared by the location permission action inside the link router and by the tracking
     * initializer.
     */
    private val locationRequestHelper by lazy { LocationRequestHelper() }
    /**
     * Typed as BrazeInteractor and built as BrazeNotificationHandler. The location permission
     * action and the tracking initializer receive this same instance.
     */
    private val brazeInteractor: BrazeInteractor by lazy {
        BrazeNotificationHandler(tracker, localConfig, userSession, appPersistentState, locationRepository, remoteConfig)
    }

    /**
     * Gets one handler per kind of link, each with tracker. The plain vals it reads, such as
     * openNotificationSettingsRouteFactory and openSignUpRouteFactory declared just below, are
     * read only when this lazy first runs, after the constructor has set them. As a plain val it
     * would read them before they are set.
     */
    private val deepLinkRouter by lazy {
        DeepLinkRouter(
            RedirectDeepLinkHandler(tracker),
            SignUpDeepLinkHandler(tracker, authenticator, remoteConfig),
            NotificationsDeepLinkHandler(openNotificationSettingsRouteFactory, tracker),
            ReviewDeepLinkHandler(tracker, bookingWebService, openCustomTabRouteFactory),
            DeferredDeepLinkHandler(tracker, localConfig),
            ResolveApiDeepLinkHandler(tracker, environmentSettings),
            BookingDetailsDeepLinkHandler(tracker),
            FrontdoorDeepLinkHandler(tracker),
            WebLinkDeepLinkHandler(tracker, localConfig, openCustomTabRouteFactory),
            searchDeepLinkHandler,
            LocationPermissionsDeepLinkHandler(
                tracker, activityActionStore, LocationPermissionAction(locationRequestHelper, brazeInteractor, tracker),
            ),
            searchDeepLinkHandler,
            SignUpFlowDeepLinkHandler(tracker, openSignUpRouteFactory),
            NotificationSettingsDeepLinkHandler(localConfig, activityActionStore, NotificationPermissionAction(), tracker),
            StoryContentDeepLinkHandler(tracker, openStoryRouteFactory),
            AppsFlyerDeepLinkHandler(tracker),
            ConversationTabDeepLinkHandler(tracker, openConversationTabRouteFactory),
            RewardsDeepLinkHandler(tracker, openRewardsRouteFactory),
            ExternalVoucherDeepLinkHandler(tracker, openCustomTabRouteFactory),
            UnresolvedRouteDeepLinkHandler(tracker),
            FortuneDeepLinkHandler(tracker, openFortuneRouteFactory),
            OrderPaymentDeepLinkHandler(tracker, OpenOrderThankYouRouteFactory(), openPaymentErrorSheetRouteFactory, localConfig),
            GooglePlayDeepLinkHandler(tracker, openCustomTabRouteFactory),
        )
    }

    /** The app's notification settings, as the settings screen's "Push notifications" opens them. */
    private val openNotificationSettingsRouteFactory = object : RouteFactory<Unit> {
        // settingsNavigator is read only when a route is created, so this plain val can be set
        // before that lazy exists.
        override fun createRoute(args: Unit): NavigationRoute = settingsNavigator.pushNotificationSettings()
    }

    /** The e-mail sign-in (sign-up), as the profile's "Sign in" opens it. */
    private val openSignUpRouteFactory = object : RouteFactory<Unit> {
        // A new GoToSignUpCommand per request; the sign-in sheet's factory below reuses this
        // factory.
        override fun createRoute(args: Unit): NavigationRoute = GoToSignUpCommand()
    }

    /**
     * Turns a link into search parameters through DeepLinkSearchParams with a
     * DeepLinkLocationIdResolver, and opens the search with a new SearchRouteFactory.
     */
    private val searchDeepLinkHandler by lazy {
        SearchDeepLinkHandler(tracker, DeepLinkSearchParams(DeepLinkLocationIdResolver()), SearchRouteFactory())
    }

    /**
     * Checks a deep link's market against the current settings through the environment reader. The
     * tracking initializer and MainActivity's MainDeepLinkHandler receive this same handler.
     */
    private val marketSwitchHandler by lazy {
        DeepLinkHandler(
            environmentSettings, DifferentMarketDialogFactory(),
            MarketResolver(environmentSettings, EnvironmentReaderFactory.newInstance(environmentProvider), remoteConfig),
        )
    }

    /**
     * Joins the link router, the market switch handler and the tracking helpers; the key comes
     * from the appsflyer_dev_key resource. The application, the session syncer and MainActivity
     * all receive this one initializer.
     */
    private val appTrackingInitializer by lazy {
        AppTrackingInitializer(
            AppsFlyerInteractor(application.getString(R.string.appsflyer_dev_key)),
            brazeInteractor,
            tracker,
            deepLinkRouter,
            marketSwitchHandler,
            locationRequestHelper,
            activityActionStore,
            BrazeInAppTracker(tracker),
            DeepLinkDataResolver(),
            AnalyticsManager(tracker, remoteConfig, userSession),
        )
    }

    /**
     * Every request opens the booking details with the order's id and origin BOOKINGS, whichever
     * screen asks: the tabs, the orders page or the front door.
     */
    private val openOrderDetailsRouteFactory = object : OrderRoutes.OpenOrderDetailsRouteFactory {
        override fun createRoute(args: OrderRoutes.OrderDetails): NavigationRoute =
            BookingDetailsRoute(BookingDetailsRequest.Params(args.orderId, BookingDetailsRequest.Origin.BOOKINGS))
    }

    /**
     * Takes retrofit itself, not an API made from it. The sign-up link handler, the sign-up e-mail
     * screen and the front door share it.
     */
    private val authenticator by lazy { EmailLinkAuthenticator(retrofit, userSession) }
    private val wishListService by lazy { WishListService(wishList) }

    /**
     * Builds share links from the market settings and mainApi. Details, search, the single wish
     * list, the front door, the wish list map and PelriRelFragment receive this instance.
     */
    private val shareLinkManager by lazy { ShareLinkManager(environmentSettings, mainApi) }

    // The front door (home) with its offers, destinations, stories, promotions and partner voucher
    private val tabsNavigationHelper by lazy { TabsNavigationHelper() }
    /**
     * One search history for the front door, search and autocomplete.
     */
    private val searchHistory by lazy { SearchHistory() }
    /**
     * One history of viewed offers for the front door, the details feeds, search and the single
     * wish list.
     */
    private val viewedOffersHistory by lazy { ViewedOffersHistory(mainApi) }
    /**
     * The shared availability cache: the front door, recent wish list prices, the details feeds
     * and the availability calendars read this one. The search and comparison price factories make
     * their own.
     */
    private val offerAvailabilityCache by lazy { OfferAvailabilityCache() }
    /**
     * TopOffersPoller with its own search details fetcher and poller. The front door factory and
     * fragment, the details feeds and the details factory all read this instance.
     */
    private val topOffers: TopOffers by lazy {
        TopOffersPoller(mainApi, SearchDetailsPoller(RemoteSearchDetailsFetcher(mainApi), 2000L, 3), remoteConfig)
    }
    private val recentWishListItemsFeed by lazy { RecentWishListItemsFeed(wishList) }
    /**
     * Prices the wish list's recent items using the shared availability cache. The front door, the
     * single wish list, the wish list map and the details feeds read this same feed.
     */
    private val recentWishListOfferPriceFeed by lazy {
        OfferPriceFeed(recentWishListItemsFeed, bookingWebService, remoteConfig, offerAvailabilityCache)
    }
    /**
     * Price states formatted with the application's resources. The screens here that show prices
     * take this one factory.
     */
    private val priceStateFactory by lazy { PriceStateFactory(OfferPriceFormatter(application.resources)) }
    /**
     * The front door's fragment receives this tracker twice, as analyticsEventHelper and as
     * impressionsTracker.
     */
    private val impressionTracker: ImpressionTracker by lazy { ImpressionTrackerImpl() }
    /**
     * Reads settings through environmentProvider. The remote config's SDK provider and the front
     * door's configRepository use this one.
     */
    private val remoteSettingsProvider by lazy { RemoteSettingsProvider(environmentProvider) }
    /**
     * Turns deep links into activity actions through deepLinkRouter; stories, search, orders and
     * the front door receive it.
     */
    private val deepLinkActionFactory by lazy { DeepLinkActionFactory(deepLinkRouter) }
    private val guestsResultRouteFactory by lazy { GuestsResultRouteFactory() }
    /**
     * Its API comes from the shared retrofit, paired with the market settings.
     */
    private val externalVoucherFacade by lazy {
        ExternalVoucherFacade(retrofit.create(ExternalVoucherApi::class.java), environmentSettings)
    }

    /** An offer's details. */
    private val openDetailsRouteFactory = object : OpenDetailsRouteFactory {
        // A new DetailsRoute per request, built with the caller's args.
        override fun create(args: OpenDetailsRouteFactory.Args): NavigationRoute = DetailsRoute(args)
    }
    /**
     * Typed as OpenAutocompleteRouteFactory and built as SurveyFragmentFactory; it opens the
     * screen through fragmentHolderIntentFactory.
     */
    private val openAutocompleteRouteFactory: OpenAutocompleteRouteFactory by lazy { SurveyFragmentFactory(fragmentHolderIntentFactory) }
    /**
     * A MapRoute.Factory. The details map factory further down is a second, separate instance of
     * the same class.
     */
    private val openMapRouteFactory: OpenMapRouteFactory = MapRoute.Factory()
    private val signInRouteFactory = object : SignInBottomSheetDialogRouteFactory {
        // Delegates to openSignUpRouteFactory, so the sign-in sheet gets the same kind of
        // GoToSignUpCommand that the sign-up link does.
        override fun create(): NavigationRoute = openSignUpRouteFactory.createRoute(Unit)
    }

    /** The date picker; it is also the front door's new-search form. */
    private val openCalendarForResultRouteFactory by lazy { CalendarRouteFactory(fragmentHolderIntentFactory) }
    /**
     * Opens the guests picker through the fragment holder; the front door, search and the single
     * wish list share it.
     */
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory by lazy { GuestsRouteFactory(fragmentHolderIntentFactory) }

    /**
     * Receives the front door's feeds, routes and settings. Its date formats come from a new
     * DateTimeFormatProviderFactory, not from appDateFormatters.
     */
    private val frontDoorViewModelFactory by lazy {
        FrontDoorViewModelFactory(
            tracker, searchHistory, environmentSettings, topOffers, viewedOffersHistory, userSession, localConfig,
            remoteConfig, locationRepository, appPersistentState, bookingWebService, ordersFeed,
            offerAvailabilityCache, recentWishListItemsFeed, recentWishListOfferPriceFeed, searchPageArgumentProvider,
            openDetailsRouteFactory, storyElementsLoader,
            StoryElementsTracker(tracker),
            DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings),
            openGuestsForResultRouteFactory, openCalendarForResultRouteFactory, priceStateFactory,
            openCustomTabRouteFactory, openAutocompleteRouteFactory, appBuildInfo, externalVoucherFacade,
            environmentProvider, signInRouteFactory,
        )
    }

    // The main activity: start-up, the tabs and what they share

    /** Loads the environment from the settings server, for the market of the stored or the device's language. */
    private val environmentInitializer = object : EnvironmentInitializer {
        // Each call loads one environment and may end the session. Example: with stored token "t1"
        // and a server store that also reports "t1", nothing more happens; if the store reports
        // another token, expireSession runs. With no stored token, or an empty one, userToken is
        // null and no comparison is made.
        override suspend fun initialize() {
            val userToken = userSession.token?.takeIf { it.isNotEmpty() }
            // The load gets a factory built with the same token that is compared afterwards, not a
            // second read of the session.
            val store = environmentProvider.load(environmentFactory(userToken))
            // A signed-in user's session that the server did not keep has ended.
            if (userToken != null && store.environment.settings.session.authToken.value != userToken) store.expireSession()
        }
    }

    /** An environment for the market of the stored or the device's language, in the session of [userToken]. */
    private fun environmentFactory(userToken: String? = userSession.token?.takeIf { it.isNotEmpty() }): EnvironmentFactory {
        // Each call makes a new ApiFactory, whose settings API, cookie factory and HTTP engine go
        // into the environment.
        val menuItem = ApiFactory.newInstance()
        // The language comes from environment storage, else from the device's default locale as
        // toString gives it, such as "de_DE", parsed by ClientConfig.parse. The two nulls and the
        // empty sets are passed as given. The token, when present, becomes an AuthToken.
        return EnvironmentFactory(
            BaseUrl(localConfig.baseUrl), UserAgent(userAgentProvider.buildUserAgent()),
            ClientConfig.parse(environmentStorage.language ?: java.util.Locale.getDefault().toString()),
            null, null, emptySet(), emptySet(), userToken?.let(::AuthToken),
            menuItem.settingsApi, menuItem.httpCookieFactory, menuItem.httpEngine, DeviceRegionResolver(application),
        )
    }

    /**
     * One intent handler, set as the locale part of both MainActivity and the tabs fragment.
     */
    private val fragmentIntentHandler by lazy { FragmentIntentHandler() }
    /**
     * Shared by the front door factory and the tabs' filters.
     */
    private val searchPageArgumentProvider by lazy { SearchPageArgumentProvider() }
    /**
     * One scroll handler: the tabs' composer and the search fragment's bottom bar offset both use
     * this instance.
     */
    private val bottomNavigationScrollHandler by lazy { BottomNavigationScrollHandler() }
    /**
     * One height holder, read by the tabs and by every MviComposeFragment that the generic inject
     * fills.
     */
    private val bottomNavigationBarHeight by lazy { BottomNavigationBarHeight() }
    /**
     * Watches connectivity. MainActivity, the details' screens, each order fragment's
     * NetworkStateListener and the details help view model read this one monitor.
     */
    private val connectivityMonitor by lazy { ConnectivityMonitor(application) }
    /**
     * One error channel, reached by the main view model through its provider lambda.
     */
    private val errorChannel by lazy { ErrorChannel() }
    /**
     * Typed as FirebaseTokenProvider; only the session syncer receives it.
     */
    private val firebaseTokenProvider: FirebaseTokenProvider by lazy { MessagingTokenProvider() }

    // The AI travel assistant conversation, its rating and feedback
    /** The assistant's conversations; the sign-out observer ends them. */
    private val conversationProvider: ConversationProvider by lazy {
        // Two services from the shared retrofit. The same provider backs the conversation view
        // model and its tracker, the feedback list and MainActivity's sign-out observer.
        RemoteConversationProvider(retrofit.create(PriraRaService::class.java), retrofit.create(MessageClient::class.java))
    }
    private val conversationRouteFactory: ConversationRouteFactory by lazy { ConversationDestinationFactory() }
    /**
     * A date formatter provider of the conversation's own, built the same way as appDateFormatters
     * but not shared with it.
     */
    private val conversationDateFormatters by lazy {
        DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings)
    }

    /** The conversation tab's links open the tab through MainActivity's intent for it. */
    private val openConversationTabRouteFactory = object : RouteFactory<Unit> {
        // Each route starts MainActivity with its conversation intent, from whichever activity
        // navigates.
        override fun createRoute(args: Unit): NavigationRoute = object : BaseRoute() {
            override fun navigate(activity: FragmentActivity) = activity.startActivity(MainActivity.createConversationIntent(activity))
        }
    }

    /**
     * A new view model per call, over the shared provider, with a fresh reducer, message store and
     * conversation tracker. The tracker field is set after construction.
     */
    private fun conversationViewModel(handle: SavedStateHandle) = ConversationViewModel(
        conversationProvider,
        ConversationStateReducer(conversationDateFormatters, environmentProvider, ConversationMessageStore()),
        ConversationTracker(tracker, TrackingScreen.CONVERSATION, ImpressionsTrackerProxy(tracker, scope), localConfig, conversationProvider),
        mainApi, bookingWebService, openDetailsRouteFactory, fragmentHolderIntentFactory, handle,
    ).also { it.tracker = tracker }

    private fun inject(fragment: ConversationFragment) {
        // Sets the base Compose fields through the generic inject, then the price state factory.
        inject(fragment as MviComposeFragment<ViewModelFactoryRegistry>)
        fragment.compositionPriceStateFactory = priceStateFactory
    }

    /**
     * Built once. MainViewModelFactory reaches it through a lambda, so it is created only when the
     * main view model first needs it.
     */
    private val sessionSyncer by lazy {
        UserViewModelFactory.newInstance(
            wishList, userSession, environmentSettings, appTrackingInitializer, remoteConfig,
            ProvideFetcherFactory.provideFetcher(searchModule, mainApi, environmentSettings, userSession, userAgentProvider), ordersFeed,
            IoCoroutineDispatcher(), firebaseTokenProvider,
        )
    }

    /** The saved-state view models of the screens, by class. */
    private val viewModelFactoryRegistry by lazy {
        // Each dependency is passed as a lambda that is read when a view model is made. The
        // factory can therefore be built before the consent route, the session syncer or the error
        // channel exist.
        val mainViewModelFactory = MainViewModelFactory.create(
            { openConsentLandingRouteFactory }, { openTabsRouteFactory }, { sessionSyncer }, { errorChannel },
            { tracker }, { tracker },
        )
        // The maps are joined with +, so when a class appears in two maps the later map's factory
        // wins. The order is this base map, then bookings, details, search, profile, rewards,
        // checkout and search tools.
        ViewModelFactoryRegistry(
            mapOf(
                com.teldevo.ui.screens.main.MainViewModel::class.java to
                    MainViewModelProvider.createFactory(mainViewModelFactory).get() as SavedViewModelFactory,
                TabsViewModel::class.java to object : SavedViewModelFactory {
                    // A new tabs view model per request, with the order details route; tracker is
                    // set after construction.
                    override fun create(stateHandle: SavedStateHandle) =
                        TabsViewModel(stateHandle, openOrderDetailsRouteFactory).also { it.tracker = tracker }
                },
                ConsentLandingViewModel::class.java to object : SavedViewModelFactory {
                    override fun create(stateHandle: SavedStateHandle) = ConsentLandingViewModel(
                        consentProvider, environmentSettings, openCustomTabRouteFactory, openConsentPreferencesRouteFactory, stateHandle,
                    ).also { it.tracker = tracker }
                },
                ConversationViewModel::class.java to object : SavedViewModelFactory {
                    override fun create(stateHandle: SavedStateHandle) = conversationViewModel(stateHandle)
                },
                ReviewHtgListAdapter::class.java to object : SavedViewModelFactory {
                    // ReviewHtgListAdapter is registered like a view model, over the conversation
                    // provider and the saved handle.
                    override fun create(stateHandle: SavedStateHandle) =
                        ReviewHtgListAdapter(conversationProvider, stateHandle).also { it.tracker = tracker }
                },
                ConsentPreferencesViewModel::class.java to consent.preferences.PresenterProviderFactory.create(
                    consent.preferences.PresenterFactory.create({ consentRepository }, { tracker }),
                ).get() as SavedViewModelFactory,
            ) + bookingsViewModels + detailsViewModels() + searchViewModels + profileViewModelFactories + rewardsViewModels + checkoutViewModels() + searchToolsViewModels,
        )
    }

    /** The fragments that ask their activity for injection; [inject] fills each. */
    private val fragmentInjector: DispatchingAndroidInjector<Any> by lazy {
        // One injector factory serves every listed class. Each instance it is asked to inject goes
        // to the public inject, whose type checks choose the fields.
        val factory = Provider<AndroidInjector.Factory<*>> { AndroidInjector.Factory<Any> { AndroidInjector<Any> { inject(it) } } }
        // Keyed by the exact classes listed here and in the areas' lists; a fragment class missing
        // from them is not found by this injector. The second map, keyed by name, is empty.
        DispatchingAndroidInjector_Factory.newInstance(
            (listOf<Class<*>>(
                TabsFragment::class.java, ConsentLandingFragment::class.java, ConsentPreferencesFragment::class.java,
                StoryFragment::class.java,
                DetailsFragment::class.java, DescriptionFragment::class.java, ReviewsFragment::class.java,
                GalleryOverviewFragment::class.java, InfoSheetFragment::class.java,
                ContactFormFragment::class.java,
                SearchFragment::class.java, ComparisonFragment::class.java,
                AutocompleteFragment::class.java, GuestsFragment::class.java, FiltersFragment::class.java, MapFragment::class.java,
                ConversationFragment::class.java, ConversationFeedbackFragment::class.java,
            ) + bookingsInjected).plus(profileFragments).plus(rewardsFragments).plus(checkoutFragments).plus(calendarFragments).associateWith { factory },
            emptyMap(),
        )
    }

    /**
     * injectBase first, then MainActivity's own members. The registry, the monitor and the result
     * controller are shared; the snack bar, loading indicator, banner and navigation controller
     * are new for each activity.
     */
    private fun inject(activity: MainActivity) {
        injectBase(activity)
        activity.genericErrorSnackBarInteractor = ErrorSnackBarInteractor()
        activity.loadingIndicatorInteractor = LoadingIndicatorInteractor()
        activity.activityResultController = activityResultController
        activity.savedViewModelFactory = viewModelFactoryRegistry
        activity.connectivityMonitor = connectivityMonitor
        activity.networkStatusIndicatorController = NetworkStatusBanner(connectivityMonitor)
        activity.navigationController = NavigationController()
        activity.androidInjector = fragmentInjector
        MainActivityInjector.setDeepLinkRouter(activity, abTestsManager)
        MainActivityInjector.setNavigator(activity, appBuildInfo)
        MainActivityInjector.setAnalytics(activity, userPropertiesTracker)
        MainActivityInjector.setPreferences(activity, consentProvider)
        MainActivityInjector.setSession(activity, ConversationSignOutObserver(conversationProvider, scope, userSession))
        MainActivityInjector.setPromoBanner(activity, RemoteConfigInitializer())
        MainActivityInjector.setLocale(activity, fragmentIntentHandler)
        // The handle is ignored: each MainViewModel made here wraps the shared searchDataProvider.
        // That is how the results map later finds the search of the list that opened it.
        MainActivityInjector.setSearchController(
            activity,
            ActivityViewModelFactory.newInstance(activity) { handle ->
                object : SavedStateComponent {
                    override fun viewModelFactory() = app.mainviewmodel.MainViewModel(searchDataProvider)
                }
            },
        )
        // Navigates inside R.id.fragmentContainer of the activity's fragment manager, so the
        // activity's layout has to hold a container with that id.
        MainActivityInjector.setMessageBus(activity, FragmentNavigator(activity.supportFragmentManager, R.id.fragmentContainer))
        MainActivityInjector.setDeepLinkHandler(activity, openCustomTabRouteFactory)
        MainActivityInjector.setUserStore(activity, remoteConfig)
        // The presenter gets performance, the environment initializer and a link handler that
        // joins the market switch handler with the link router. This is the only place where
        // environmentInitializer is handed over.
        MainActivityInjector.setPushRegistrar(
            activity,
            PresenterFactory.newInstance(
                performance, environmentInitializer, MainDeepLinkHandler(marketSwitchHandler, deepLinkRouter, DeepLinkDataResolver()),
            ),
        )
        MainActivityInjector.setFeatureFlags(activity, appTrackingInitializer)
        MainActivityInjector.setBanner(activity, userAgentProvider)
        MainActivityInjector.setNotifications(activity, userSession)
        // Push and in-app messages: the activity runs the actions Braze's links post
        activity.activityActionStore = activityActionStore
    }

    private fun inject(fragment: TabsFragment) {
        // The tabs share the main registry. The conversation injectors then add the bottom bar's
        // height and scroll handler, the conversation tab and other shared parts.
        fragment.viewModelFactory = viewModelFactoryRegistry
        ConversationInjectors.setMessages(fragment, bottomNavigationBarHeight)
        ConversationInjectors.setComposer(fragment, bottomNavigationScrollHandler)
        ConversationInjectors.setAttachments(fragment, BottomNavigationInteractor(remoteConfig))
        ConversationInjectors.setTab(fragment, ConversationTab(conversationRouteFactory))
        ConversationInjectors.setLocale(fragment, fragmentIntentHandler)
        ConversationInjectors.setPresenter(fragment, performance)
        ConversationInjectors.setUserStore(fragment, remoteConfig)
        ConversationInjectors.setFilters(fragment, searchPageArgumentProvider)
        ConversationInjectors.setUser(fragment, wishList)
        ConversationInjectors.setSettings(fragment, wishListService)
    }

    // Offer details and what opens from it (gallery, reviews, costs, policies, description, rooms,
    // extras, help, the owner's inquiry, book now)
    private val detailsApi by lazy { retrofit.create(DetailsApi::class.java) }
    /**
     * Builds two RemoteSearchDetailsFetcher instances of its own, one of them inside the poller.
     * The details factory and its feed sources read this store.
     */
    private val offerSearchStore by lazy {
        OfferSearchStore(
            RemoteSearchDetailsFetcher(mainApi), SearchDetailsPoller(RemoteSearchDetailsFetcher(mainApi), 2000L, 3), remoteConfig,
        )
    }
    /**
     * Ratings from detailsApi, shared by the details and the reviews screen.
     */
    private val offerRatings by lazy { OfferRatings(detailsApi) }
    /**
     * A cache of offer results over detailsApi; EnvironmentChangeSaver and the details factory use
     * this one.
     */
    private val offerResultCache by lazy { OfferResultCache(environmentProvider, remoteConfig, appBuildInfo, detailsApi) }
    /**
     * Click-out tracking with the user session; the click-out router and the details factory share
     * it.
     */
    private val clickOutTracker by lazy { ClickOutTracker(tracker, userSession) }
    /**
     * Uses booking.BookingApi, a different class from the api.BookingApi behind bookingWebService.
     * The inquiry screen and the booking type resolver receive this service.
     */
    private val onsiteInquiryService by lazy {
        OnsiteInquiryService(OnsiteInquiryRepository(retrofit.create(booking.BookingApi::class.java)))
    }


    /** The map around the offer of its details or its booking: the map feature's (areas G, H). */
    private val openDetailsMapRouteFactory: OpenDetailsMapRouteFactory = MapRoute.Factory()
    /** The guests picker for the guests of an in-app booking offer. */
    private val openJmGuestsRouteFactory: OpenJmGuestsRouteFactory by lazy { JmGuestsRouteFactory(fragmentHolderIntentFactory) }
    /**
     * This factory and the reviews factory below each make a new route per request, built with the
     * caller's args.
     */
    private val openDescriptionRouteFactory = object : OpenDescriptionRouteFactory {
        override fun create(args: OpenDescriptionRouteFactory.Args): NavigationRoute = DescriptionRoute(args)
    }
    private val openReviewsRouteFactory = object : OpenReviewsRouteFactory {
        override fun create(args: OpenReviewsRouteFactory.Args): NavigationRoute = ReviewsRoute(args)
    }
    /** The contact form of the help screens, for the offer help's "contact us" and report abuse. */
    private val openContactFormRouteFactory: OpenContactFormRouteFactory by lazy {
        // Opens the contact form through the fragment holder. The form's own view model is found
        // in contactFormViewModels, not in the main registry.
        feature.contactform.ContactFormDestinationFactory(fragmentHolderIntentFactory)
    }

    /** The saved-state view models of the screens the details open. */
    private fun detailsViewModels(): Map<Class<*>, SavedViewModelFactory> = mapOf(
        DescriptionViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = DescriptionViewModel(stateHandle).also { it.tracker = tracker }
        },
        EnvironmentChangeSaver::class.java to object : SavedViewModelFactory {
            // EnvironmentChangeSaver is registered as a view model, over the offer result cache.
            override fun create(stateHandle: SavedStateHandle) = EnvironmentChangeSaver(stateHandle, offerResultCache).also { it.tracker = tracker }
        },
        InfoSheetViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = InfoSheetViewModel(openCustomTabRouteFactory, stateHandle).also { it.tracker = tracker }
        },
        GalleryOverviewViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = GalleryOverviewViewModel(stateHandle, tracker)
        },
        DetailsHelpViewModel::class.java to object : SavedViewModelFactory {
            // detailsHelpChat is a plain val declared below. It is read only when the help view
            // model is created, after construction.
            override fun create(stateHandle: SavedStateHandle) = DetailsHelpViewModel(
                detailsApi, environmentSettings, remoteConfig, detailsHelpChat, openCustomTabRouteFactory,
                openContactFormRouteFactory, connectivityMonitor, stateHandle,
            ).also { it.tracker = tracker }
        },
        DetailsHelpInfoViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) =
                DetailsHelpInfoViewModel(openCustomTabRouteFactory, stateHandle).also { it.tracker = tracker }
        },
    )

    /** The offer help's live chat: the help screens' chat, whether an agent is there and its chat screen. */
    private val detailsHelpChat = object : HelpChat {
        // Each call asks chatRepository, built on first use, for the flow of agent availability.
        override suspend fun availabilityFlow(): kotlinx.coroutines.flow.Flow<Boolean> = chatRepository.availabilityFlow()
        // Each call makes a new client from the chat session controller and wraps it in a route.
        override suspend fun openChatRoute(): NavigationRoute = app.chat.session.ChatUiActivityHook(chatUiSessionController.createClient())
    }

    /** The members every BaseScreenActivity of the details' screens reads, as MainActivity gets them. */
    private fun injectScreen(activity: BaseScreenActivity) {
        injectBase(activity)
        activity.genericErrorSnackBarInteractor = ErrorSnackBarInteractor()
        activity.loadingIndicatorInteractor = LoadingIndicatorInteractor()
        // These are the same members MainActivity gets, except that each such activity has its own
        // ActivityResultController in place of the shared one.
        activity.activityResultController = ActivityResultController()
        activity.savedViewModelFactory = viewModelFactoryRegistry
        activity.connectivityMonitor = connectivityMonitor
        activity.networkStatusIndicatorController = NetworkStatusBanner(connectivityMonitor)
        activity.navigationController = NavigationController()
        activity.androidInjector = fragmentInjector
    }

    private val detailsViewModelFactory by lazy {
        // The router is given the booking type resolver, which sees remote config, the inquiry
        // service and the checkout provider, along with the checkout route, the custom tab route
        // and the click-out tracker.
        val clickOutRouter = ClickOutRouter(
            BookingTypeResolver(remoteConfig, onsiteInquiryService, checkoutProvider), checkoutRouteFactory,
            openCustomTabRouteFactory, clickOutTracker,
        )
        // Feed sources over the shared price, search, top offers and history objects, plus an
        // UpdatableOfferPriceFeedCollection of their own over detailsApi.
        val feedSourceFactory = FeedSourceFactory(
            remoteConfig, bookingWebService, UpdatableOfferPriceFeedCollection(detailsApi), offerSearchStore, topOffers,
            viewedOffersHistory, offerAvailabilityCache, recentWishListOfferPriceFeed,
        )
        // Built once for all details screens. ClickOutUriGenerator.generate calls the generator
        // lambda for each address, so each click-out address gets a click id from a new
        // HintedState generator.
        DetailsViewModelFactory(
            tracker, localConfig, remoteConfig, performance, mainApi, environmentSettings,
            DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings),
            wishList, userSession, offerSearch, shareLinkManager, ordersFeed, offerRatings, bookingWebService,
            OfferUnitsFeed(), CancellationTitleHolder(application.resources), CancellationDetailsVisibilityResolver(remoteConfig),
            offerSearchStore, topOffers, viewedOffersHistory, wishListService, feedSourceFactory,
            WishListActionManager(wishList, wishlistTracker), wishlistTracker, openDetailsRouteFactory, clickOutRouter,
            clickOutTracker, viewedOffersHistory, openJmGuestsRouteFactory, openDetailsMapRouteFactory, priceStateFactory,
            rewardsStateManager, environmentProvider, appBuildInfo, openDescriptionRouteFactory, scope, abTestsManager,
            AiSummariesTracker(tracker), SalesArgumentsFlowFactory(SalesArgumentsRepository(detailsApi)), IoCoroutineDispatcher(),
            openReviewsRouteFactory, offerResultCache, ReviewUtils(),
            ClickOutUriGenerator(environmentSettings) { HintedState().clickIdGenerator(environmentProvider) },
            openContactFormRouteFactory,
        )
    }

    private fun inject(fragment: DetailsFragment) {
        fragment.detailsViewModelFactory = detailsViewModelFactory
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // inject has to run while it is attached.
        fragment.navigator = FragmentNavigator(fragment.requireActivity().supportFragmentManager, R.id.fragmentContainer)
        fragment.androidInjector = fragmentInjector
        fragment.wishListUiHelper = WishListUiHelper()
        // A new guests result factory for each fragment.
        fragment.jmGuestsResultRouteFactory = JmGuestsResultRouteFactory()
    }

    // The search results (the list and its feeds, compare, legal info, rate the app, share)
    /** The search module's providers build the wish lists' offer search and the session's search fetcher. */
    private val searchModule by lazy { SearchModule() }
    /** An offer looked up again for other dates (the owner's inquiry, offer details). */
    private val offerSearch: OfferSearch by lazy {
        // One fetcher serves both the poller and the resolver directly.
        val details = RemoteSearchDetailsFetcher(mainApi)
        OfferSearchResolver(SearchDetailsPoller(details, 2000L, 3), details, remoteConfig)
    }
    /**
     * The result controller shared by MainActivity, search and the single wish list; the details'
     * screens get their own.
     */
    private val activityResultController by lazy { ActivityResultController() }
    private val wishlistTracker by lazy { WishlistTracker(tracker) }
    private val comparisonOfferFeedFactory by lazy {
        // Prices of the wish list's offers, with an availability cache of their own. The
        // comparison fragment is the only receiver of this factory.
        val prices = OfferPriceFeedFactory2.createFromWishList(wishListService, bookingWebService, OfferAvailabilityCache(), remoteConfig)
        ComparisonOfferFeedFactory(wishListService, prices, WishListSearchFeed(wishList, WishListSearchFeed.ErrorLogger()))
    }

    /**
     * Built once for the search screens, from shared session, history, wish list, tracking and
     * route objects. Its date formats come from a new provider rather than appDateFormatters.
     */
    private val searchViewModelFactory by lazy {
        SearchViewModelFactory(
            tracker, remoteConfig, performance, userSession,
            DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings),
            searchHistory, shareLinkManager, viewedOffersHistory, SearchFeedTracker(), locationRepository, EvtaToStore(),
            wishlistTracker, WishListActionManager(wishList, wishlistTracker), openDetailsRouteFactory,
            StoryElementsTracker(tracker), activityActionStore, deepLinkActionFactory, openMapRouteFactory,
            openGuestsForResultRouteFactory, openCalendarForResultRouteFactory, openFiltersRouteFactory, priceStateFactory,
            openCustomTabRouteFactory, abTestsManager, environmentProvider, openAutocompleteRouteFactory, appBuildInfo,
        )
    }

    /** The search page's view models: the offers picked for comparison and the screen state. */
    private val searchViewModels: Map<Class<*>, SavedViewModelFactory> = mapOf(
        ComparisonItemsStorage::class.java to object : SavedViewModelFactory {
            // A new storage per request; the state handle is not passed to it.
            override fun create(stateHandle: SavedStateHandle) = ComparisonItemsStorage()
        },
        SearchMviViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = SearchMviViewModel(stateHandle)
        },
    )

    private fun inject(fragment: SearchFragment) {
        // The search fragment gets the main registry together with its own factory of search view
        // models. The header mapper, the helpers and the impressions tracker are new for each
        // fragment.
        fragment.searchHeaderDataMapper = SearchHeaderMapper(SearchHeaderLabels())
        fragment.searchHeaderHelper = SearchHeaderHelper()
        fragment.currentThemeInteractor = currentThemeInteractor
        fragment.returnLocationResultRouteFactory = ReturnLocationResultRouteFactory()
        fragment.resultMapRouteFactory = ResultMapRouteFactory()
        fragment.guestsResultRouteFactory = guestsResultRouteFactory
        fragment.bottomNavigationBarScrollOffsetHandler = bottomNavigationScrollHandler
        fragment.serpAutoHideBarsInteractor = SerpAutoHideBarsInteractor(environmentProvider)
        fragment.localConfig = localConfig
        fragment.tracker = tracker
        fragment.activityResultController = activityResultController
        fragment.searchViewModelFactory = searchViewModelFactory
        fragment.savedViewModelFactory = viewModelFactoryRegistry
        fragment.comparisonUiHelper = ComparisonUiHelper()
        fragment.wishListUiHelper = WishListUiHelper()
        fragment.nestedRecyclerImpressionsTracker = NestedRecyclerImpressionsTracker(tracker)
        fragment.androidInjector = fragmentInjector
    }

    // Consent (the landing on a first run, the preferences, the stored choice)
    private val consentRepository by lazy {
        // Keeps consent in the "consent" preferences file and uses ConsentApi. A new
        // AnalyticsManager is made for it here, separate from the tracking initializer's.
        ConsentRepository(
            retrofit.create(ConsentApi::class.java), application.getSharedPreferences("consent", Context.MODE_PRIVATE),
            environmentSettings, application, AnalyticsManager(tracker, remoteConfig, userSession),
        )
    }

    /** MainActivity's ConsentProvider; it also records the consent landing's answers. */
    val consentProvider by lazy { ConsentFacadeHandler(consentRepository) }
    /**
     * Shared by the routes here that open a screen in a fragment holder.
     */
    private val fragmentHolderIntentFactory by lazy { FragmentHolderIntentFactory() }
    private val openConsentLandingRouteFactory by lazy { ConsentLandingDestinationFactory(fragmentHolderIntentFactory) }
    /**
     * Built through MessengerFactory from a provider of the fragment holder factory; the settings'
     * data preferences route also leads here.
     */
    private val openConsentPreferencesRouteFactory by lazy { MessengerFactory.create { fragmentHolderIntentFactory }.get() }

    /**
     * Shorthand for screens that use the main registry.
     */
    private fun inject(fragment: MviComposeFragment<ViewModelFactoryRegistry>) = inject(fragment, viewModelFactoryRegistry)

    /** The base fields of a Compose screen, with the view-model factory its screen type takes. */
    private fun <F : app.services.ViewModelFactory> inject(fragment: MviComposeFragment<F>, factory: F) {
        // Each call sets new system bar, navigation and error snack bar objects; the theme, the
        // bar height and the given factory are shared.
        fragment.currentThemeInteractor = currentThemeInteractor
        fragment.systemBarStyleInteractor = SystemBarStyleInteractor()
        fragment.bottomNavigationBarHeightGetter = bottomNavigationBarHeight
        fragment.savedViewModelFactory = factory
        fragment.navigationController = NavigationController()
        fragment.genericErrorSnackBarInteractor = ErrorSnackBarInteractor()
    }

    private fun inject(fragment: ConsentLandingFragment) {
        inject(fragment as MviComposeFragment<ViewModelFactoryRegistry>)
        fragment.consentLandingStateMapper = ConsentLandingStateMapper()
    }

    private fun inject(fragment: ConsentPreferencesFragment) {
        inject(fragment as MviComposeFragment<ViewModelFactoryRegistry>)
        ActivityMembersInjector.setRouter(fragment, ConsentPreferencesStateMapper())
    }

    // Help centre, customer support, live chat, contact form, in-app browser

    private val adminServerSettings by lazy { AdminServerSettings(storage("admin")) }
    /**
     * One lead submitter, shared by the chat session controller and the chat repository.
     */
    private val chatLeadSubmitter by lazy {
        ChatLeadSubmitter(
            ChatConfigurationProvider(application.resources), ChatFieldLabelProvider(application.resources),
            UserSessionDelegate(userSession), IoCoroutineDispatcher(),
        )
    }
    private val chatUiSessionController by lazy { ChatUiSessionController(application, chatLeadSubmitter) }
    /**
     * Chat availability over the session controller, remote config and lead submitter. The help
     * screen and the offer help's chat read this one repository.
     */
    private val chatRepository by lazy {
        ChatRepository(chatUiSessionController, remoteConfig, chatLeadSubmitter, ChatAvailabilityChecker())
    }

    /** The contact form's API reads its kotlinx-serialization models (before the shared Gson converter). */
    private val contactFormApi by lazy {
        // A lenient Json: unknown keys in responses are skipped instead of failing the parse.
        val json = Json { ignoreUnknownKeys = true }
        // newBuilder starts from the shared retrofit's setup. Adding at index 0 makes this
        // converter the first one Retrofit asks.
        ContactFormApiFactory().createApi(
            retrofit.newBuilder().apply { converterFactories().add(0, json.asConverterFactory("application/json".toMediaType())) }.build(),
        )
    }
    /**
     * A registry of its own that holds only the contact form's view model; ContactFormFragment
     * receives it in place of the main registry.
     */
    private val contactFormViewModels by lazy {
        ViewModelFactoryRegistry(
            mapOf(
                ContactFormViewModel::class.java to object : SavedViewModelFactory {
                    override fun create(stateHandle: SavedStateHandle) = ContactFormViewModel(
                        stateHandle, contactFormApi, InitialDataMapper(HtgDateFormatter()), ContactFormItemFactory(),
                        HtgDateFormatter(), openCustomTabRouteFactory, environmentSettings, AppBuildInfo.versionName(),
                    ).also { it.tracker = tracker }
                },
            ),
        )
    }

    private fun inject(activity: HelpActivity) {
        // injectBase first, then the help injectors' members.
        injectBase(activity)
        HelpActivityInjector.injectStorage(activity, localConfig)
        HelpActivityInjector.injectConfig(activity, userSession)
        HelpActivityInjector.injectCache(activity, chatRepository)
        HelpActivityInjector.injectClient(activity, chatUiSessionController)
        HelpActivityInjector.injectTracker(activity, openCustomTabRouteFactory)
        HelpActivityInjector.injectRouter(activity, remoteConfig)
    }

    private fun inject(activity: CustomerSupportActivity) {
        injectBase(activity)
        CustomerSupportInjector.setInfoProvider(activity, customerSupport)
        CustomerSupportInjector.setTracker(activity, remoteConfig)
    }

    private fun inject(activity: BasicBrowserActivity) {
        injectBase(activity)
        BasicBrowserActivityInjector.injectUserSession(activity, adminServerSettings)
        BasicBrowserActivityInjector.injectConsent(activity, localConfig)
        BasicBrowserActivityInjector.injectNavigator(activity, openCustomTabRouteFactory)
        BasicBrowserActivityInjector.injectLogger(activity, powerUser)
        BasicBrowserActivityInjector.injectRepository(activity, remoteConfig)
        BasicBrowserActivityInjector.injectPreferences(activity, userAgentProvider)
        BasicBrowserActivityInjector.injectTheme(activity, userSession)
    }

    private fun inject(activity: FragmentHolderActivity) {
        // Sets only the navigation manager, over R.id.fragmentContainer of the activity's fragment
        // manager.
        activity.navigationManager = FragmentNavigator(activity.supportFragmentManager, R.id.fragmentContainer)
    }

    private fun inject(fragment: ContactFormFragment) {
        fragment.viewModelFactory = contactFormViewModels
        fragment.partFormatter = InfoMessageFormatter()
        fragment.backIconProvider = BackIconProvider()
        fragment.decorator = FieldLabelFormatter()
        fragment.formatter = HtgDateFormatter()
        // A new DateTimeFormatProvider for each fragment, not the shared appDateFormatters.
        fragment.appDateFormatters = DateTimeFormatProvider(LocaleResolver(), environmentSettings)
    }

    // Areas K and L: bookings (details, PDF, cancellation, the insurance add-on) and wish lists
    /** The injected fragments and activities of bookings and wish lists. */
    private val bookingsInjected = listOf<Class<*>>(SingleWishListFragment::class.java, OrderFragment::class.java,
        addon.checkout.CheckoutFragment::class.java, app.paymentmethod.PaymentMethodFragment::class.java, brilara.SuccessFragment::class.java)
    /**
     * A plain val, so these factory objects exist from construction. What they use, such as the
     * basket and route factories declared below, is read only inside create.
     */
    private val bookingsViewModels: Map<Class<*>, SavedViewModelFactory> = mapOf(
        SelectedItemsViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = SelectedItemsViewModel(stateHandle)
        },
        OrderViewModel::class.java to object : SavedViewModelFactory {
            // Each order view model gets new stories and weather repositories and a new basket
            // facade provider, while the basket facade holder is shared.
            override fun create(stateHandle: SavedStateHandle) = OrderViewModel(
                tracker, ordersFeed, customerSupport, remoteConfig,
                StoriesRepository(storyElementsLoader),
                WeatherRepository(retrofit.create(WeatherRepository.WeatherApi::class.java)),
                deepLinkActionFactory, activityActionStore, openDetailsRouteFactory, StoryElementsTracker(tracker),
                userSession, environmentSettings, OrderEligibilityChecker(remoteConfig), openTransfersRouteFactory,
                openDetailsMapRouteFactory, openCustomTabRouteFactory, BasketFacadeProvider(basketApi, userSession, tracker),
                basketFacadeInstanceHolder, addonCheckoutRouteFactory, signInRouteFactory, stateHandle,
            )
        },
        addon.checkout.AddonCheckoutViewModel::class.java to object : SavedViewModelFactory {
            // The add-on screens receive the same basketFacadeInstanceHolder that the order view
            // model gets.
            override fun create(stateHandle: SavedStateHandle) = addon.checkout.AddonCheckoutViewModel(
                basketFacadeInstanceHolder, addonPaymentMethodRouteFactory, addonPaymentRouteFactory, stateHandle,
            ).also { it.tracker = tracker }
        },
        app.paymentmethod.PaymentMethodViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) =
                app.paymentmethod.PaymentMethodViewModel(basketFacadeInstanceHolder, stateHandle).also { it.tracker = tracker }
        },
        brilara.BrilaRaViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = brilara.BrilaRaViewModel(basketFacadeInstanceHolder, stateHandle).also { it.tracker = tracker }
        },
    )
    private val basketApi by lazy { retrofit.create(BasketApi::class.java) }
    /**
     * The one holder passed to the order, add-on checkout, payment method and BrilaRa view models.
     */
    private val basketFacadeInstanceHolder by lazy { BasketFacadeInstanceHolder() }
    /**
     * One PDF sharer, given to each order fragment twice: inside webViewOnReady and as
     * bookingPdfFileHelper.
     */
    private val pdfSharer by lazy { PdfSharer(WebViewPdfSaver(), ContentResolverFileHelper()) }

    /** The transfers to a booked stay: the transfer partner's page for the stay's place and dates. */
    private val openTransfersRouteFactory = object : OffersCollector {
        // Builds a link to the transfers page and opens it in a custom tab.
        override fun createRoute(args: OffersCollector.Item): NavigationRoute {
            // A new formatter on each call, in the US locale, so dates come out as yyyy-MM-dd with
            // ASCII digits.
            val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            // "transfers" is appended straight onto baseUrl, so the path is right only when
            // baseUrl ends with a slash.
            val url = android.net.Uri.parse(environmentSettings.baseUrl + "transfers").buildUpon().apply {
                // Null values are left out. Example: location "Lisbon" and latitude 38.7, with the
                // rest null, give the query location=Lisbon&lat=38.7.
                listOf(
                    "location" to args.location,
                    "lat" to args.latitude?.toString(),
                    "lon" to args.longitude?.toString(),
                    "arrival" to args.arrival?.let(day::format),
                    "departure" to args.departure?.let(day::format),
                ).forEach { (name, value) -> if (value != null) appendQueryParameter(name, value) }
            }.build().toString()
            return openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url))
        }
    }

    /** The insurance add-on's checkout, its choice of the way to pay and, once bought, its success screen. */
    private val addonCheckoutRouteFactory = addon.checkout.CheckoutFragmentKeyFactory(fragmentHolderIntentFactory)
    /**
     * A new payment method screen per request, keyed by the basket and add-on ids.
     */
    private val addonPaymentMethodRouteFactory = object : routes.PaymentMethodRouteFactory {
        override fun create(args: routes.PaymentMethodRouteFactory.Args) = app.paymentmethod.PaymentMethodScreenFactory(fragmentHolderIntentFactory)
            .createScreen(app.screens.ScreenFactory.ScreenArgs(args.basketId, args.addonId))
    }
    /** Buying ends the checkout: the success screen takes its place, so that its Done leads back to the booking. */
    private val addonPaymentRouteFactory = object : routes.PaymentRouteFactory {
        // Made once, during construction. A plain val that reads a lazy works only when that lazy
        // is declared above it, as fragmentHolderIntentFactory is.
        private val success = brilara.SuccessFragmentHolderFactory(fragmentHolderIntentFactory)
        override fun create(args: routes.PaymentRouteFactory.Args): NavigationRoute = object : app.navigation3.BaseRoute() {
            // When the activity holds a navigation manager, the checkout is popped first so that
            // the success screen takes its place; any other activity only gets the success screen
            // on top.
            override fun navigate(activity: FragmentActivity) {
                (activity as? app.navigation2.NavigationManagerHolder)?.navigationManager?.performTransaction { popBackStack() }
                success.create(args).navigate(activity)
            }
        }
    }

    /**
     * Base Compose fields first, then each add-on screen's own formatter; any other type gets only
     * the base fields.
     */
    private fun injectAddon(fragment: MviComposeFragment<ViewModelFactoryRegistry>) {
        inject(fragment)
        when (fragment) {
            is addon.checkout.CheckoutFragment -> fragment.screenStateFormatter = addon.checkout.CheckoutScreenStateFormatter()
            is app.paymentmethod.PaymentMethodFragment -> fragment.paymentMethodScreenStateFormatter = app.paymentmethod.PaymentMethodScreenStateFormatter()
            is brilara.SuccessFragment -> fragment.successScreenStateFormatter = brilara.SuccessScreenStateFormatter()
        }
    }

    private fun inject(fragment: OrderFragment) {
        // Order fragments get the main registry, the shared date formats and the PDF sharer, and
        // new cookie, banner and network-state helpers.
        fragment.viewModelFactory = viewModelFactoryRegistry
        fragment.remoteConfig = remoteConfig
        fragment.userSession = userSession
        fragment.nestedRecyclerImpressionsTracker = NestedRecyclerImpressionsTracker(tracker)
        fragment.appDateFormatters = appDateFormatters
        fragment.currentThemeInteractor = currentThemeInteractor
        fragment.cookiesProvider = CookiesProvider(userSession)
        fragment.webViewOnReady = WebViewOnReady(WebViewPageLoader(), pdfSharer)
        fragment.basketItemToBannerUiStateFormatter = BasketItemToBannerUiStateFormatter()
        fragment.bookingPdfFileHelper = pdfSharer
        fragment.networkStateListener = NetworkStateListener(connectivityMonitor)
        fragment.environmentSettings = environmentSettings
    }

    private fun inject(activity: CancellationActivity) {
        injectBase(activity)
        activity.userSession = userSession
    }

    /**
     * The single wish list gets the shared wish list, price feed, date formats and routes; its
     * media locator and search bar helper are new each time.
     */
    private fun inject(fragment: SingleWishListFragment) {
        fragment.comparisonUiHelper = ComparisonUiHelper()
        fragment.openDetailsRouteFactory = openDetailsRouteFactory
        fragment.appDateFormatters = appDateFormatters
        fragment.openGuestsForResultRouteFactory = openGuestsForResultRouteFactory
        fragment.openCalendarForResultRouteFactory = openCalendarForResultRouteFactory
        fragment.guestsResultRouteFactory = guestsResultRouteFactory
        fragment.compositionPriceStateFactory = priceStateFactory
        fragment.tracker = tracker
        fragment.wishlistService = wishListService
        fragment.offerPriceFeedCollection = recentWishListOfferPriceFeed
        fragment.viewedOffersHistory = viewedOffersHistory
        fragment.environmentSettings = environmentSettings
        fragment.remoteConfig = remoteConfig
        fragment.wishList = wishList
        fragment.offerSharingHelper = shareLinkManager
        fragment.localConfig = localConfig
        fragment.mediaPositionLocator = EvtaToStore()
        fragment.searchbarBindingHelper = SearchHeaderHelper()
        fragment.androidInjector = fragmentInjector
        fragment.savedViewModelFactory = viewModelFactoryRegistry
        fragment.activityResultController = activityResultController
    }

    // The wish list map
    private fun inject(activity: WishListMapActivity) {
        // injectBase first, then the map's members; the camera and overlap helpers are new for
        // each activity.
        injectBase(activity)
        activity.openDetailsRouteFactory = openDetailsRouteFactory
        activity.mainDispatcher = dispatchers.MainDispatcher()
        activity.openCalendarForResultRouteFactory = openCalendarForResultRouteFactory
        activity.wishListOfferPriceFeedCollection = recentWishListOfferPriceFeed
        activity.compositionPriceStateFactory = priceStateFactory
        activity.mapScreenFactory = bookingWebService
        activity.moveCameraController = ta.MoveCameraController()
        activity.mapOverlapHelper = ta.MapOverlapHelper()
        activity.wishListService = wishListService
        activity.wishListRouteFactory = remoteConfig
        activity.bookingRouteFactory = userSession
        activity.offerCardFactory = shareLinkManager
    }

    // Areas E, F, G, H: the search tools (destination autocomplete, dates and calendars, guests, filters and sort, map)
    private val autocompleteApi by lazy { retrofit.create(AutocompleteApi::class.java) }
    /**
     * The shared date formats, read by orders, the wish list, the map, autocomplete, the
     * calendars, cancellation, rewards and the booking confirmation. Several other parts build
     * their own.
     */
    private val appDateFormatters by lazy { DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings) }

    /**
     * Lazy, so the autocomplete API and the guests result factory are read only when the registry
     * is built.
     */
    private val searchToolsViewModels: Map<Class<*>, SavedViewModelFactory> by lazy {
        mapOf(
            AutocompleteViewModel::class.java to object : SavedViewModelFactory {
                // A new ReturnLocationResultRouteFactory for each view model.
                override fun create(stateHandle: SavedStateHandle) =
                    AutocompleteViewModel(autocompleteApi, searchHistory, ReturnLocationResultRouteFactory(), stateHandle)
                        .also { it.tracker = tracker }
            },
            GuestsViewModel::class.java to object : SavedViewModelFactory {
                override fun create(stateHandle: SavedStateHandle) =
                    GuestsViewModel(guestsResultRouteFactory, stateHandle).also { it.tracker = tracker }
            },
        )
    }

    // Areas G, H: filters and map
    private val openFiltersRouteFactory: OpenFiltersRouteFactory by lazy { FiltersRouteFactory(fragmentHolderIntentFactory) }
    /**
     * Filter requests over FiltersApi from the shared retrofit; only FiltersFragment receives it.
     */
    private val filtersWebService by lazy { RemoteSearchWebService(retrofit.create(FiltersApi::class.java)) }

    private fun inject(fragment: FiltersFragment) {
        fragment.androidInjector = fragmentInjector
        fragment.environmentProvider = environmentProvider
        fragment.remoteConfig = remoteConfig
        // A new ShowFullPriceSetting on each injection, each over the "search_settings" file.
        fragment.searchSettingsStorage = ShowFullPriceSetting(storage("search_settings"))
        fragment.tracker = tracker
        fragment.webService = filtersWebService
        fragment.featureFlags = environmentSettings
    }
    /**
     * The map's own search feed API from the shared retrofit; every marker model shares it.
     */
    private val mapSearchFeed by lazy { MapSearchFeed(retrofit.create(MapSearchFeed.Api::class.java)) }

    /** The results map's view model, over the search data of the list that opened it. */
    private val mapViewModels by lazy {
        // A registry whose factories also receive the activity's main view model, so the map reads
        // the list's searches through it.
        MainViewModelFactoryRegistry(
            mapOf(
                MarkerModel::class.java to object : SavedViewModelWithMainFactory {
                    override fun create(stateHandle: SavedStateHandle, mainViewModel: MainViewModel): ViewModel {
                        // The map around one offer has a search of its own, for "search this area"
                        val aroundOffer = MapRoute.aroundOfferFromSavedState(stateHandle)
                        // MapRoute's args come first. Without them, a map around an offer gets
                        // args built from null and "details_map". With neither, requireNotNull
                        // throws IllegalArgumentException with the given message.
                        val args = requireNotNull(MapRoute.fromSavedState(stateHandle) ?: aroundOffer?.let { OpenMapRouteFactory.Args(null, "details_map") }) {
                            "The map opens through MapRoute"
                        }
                        // Looks the feed up in the main view model's provider. Either cast throws
                        // ClassCastException if another provider or search type is found there.
                        val searchData = (mainViewModel.searchDataProvider as SearchDataProvider).get(args.feedId) as SearchData
                        // The feed id, selected index and around-offer data all go in, so one
                        // model class serves both the list's map and the map around one offer.
                        return MarkerModel(
                            searchData, mapSearchFeed, openDetailsRouteFactory,
                            openFiltersRouteFactory, appDateFormatters, args.feedId, args.selectedIndex, stateHandle, aroundOffer,
                        ).also { it.tracker = tracker }
                    }
                },
            ),
        )
    }

    private fun inject(fragment: MapFragment) {
        // Uses the map's registry in place of the main one, then adds the header mapper, price
        // states and result route.
        inject(fragment, mapViewModels)
        fragment.searchHeaderDataMapper = SearchHeaderMapper(SearchHeaderLabels())
        fragment.compositionPriceStateFactory = priceStateFactory
        fragment.resultMapRouteFactory = ResultMapRouteFactory()
    }
    // End of areas G, H

    private fun inject(fragment: AutocompleteFragment) {
        inject(fragment as MviComposeFragment<ViewModelFactoryRegistry>)
        fragment.autocompleteStateMapper = AutocompleteStateMapper(appDateFormatters)
        // The autocomplete screen reports through a listener over the shared performance
        // submitter.
        fragment.autocompleteListener = PerformanceListener(performance)
    }

    // Dates and calendars (the date picker of a search, an offer's availability calendar)
    private val availabilityCalendars: CalendarRepository by lazy { AvailabilityCalendarRepository(mainApi, offerAvailabilityCache) }

    private fun inject(activity: AvailabilityCalendarActivity) {
        // injectBase first, then the availability calendars over mainApi and the shared
        // availability cache, and the shared date formats.
        injectBase(activity)
        AvailabilityCalendarInjector.setCalendarProvider(activity, availabilityCalendars)
        AvailabilityCalendarInjector.setDateFormatProvider(activity, appDateFormatters)
        AvailabilityCalendarInjector.setNavigator(activity, remoteConfig)
    }
    /** The date picker's frame and its tabs share the tabs' states. */
    private val calendarStateFlow by lazy { CalendarStateFlow() }

    /**
     * A registry only for the date picker's screens. All three view models receive the one
     * calendarStateFlow, which lives as long as the graph.
     */
    private val calendarViewModels by lazy {
        ViewModelFactoryRegistry(
            mapOf(
                CalendarViewModel::class.java to object : SavedViewModelFactory {
                    override fun create(stateHandle: SavedStateHandle) = CalendarViewModel(calendarStateFlow, stateHandle).also { it.tracker = tracker }
                },
                DateRangePickerViewModel::class.java to object : SavedViewModelFactory {
                    // This view model gets tracker through its constructor instead of through the
                    // field.
                    override fun create(stateHandle: SavedStateHandle) = DateRangePickerViewModel(
                        tracker, calendarStateFlow, appDateFormatters, SearchParamsCalendarUpdater(), CalendarTracker(), stateHandle,
                    )
                },
                calendar.flexible.CombinedLocaleFactory::class.java to object : SavedViewModelFactory {
                    override fun create(stateHandle: SavedStateHandle) =
                        calendar.flexible.CombinedLocaleFactory(calendarStateFlow, stateHandle).also { it.tracker = tracker }
                },
            ),
        )
    }

    /**
     * A plain val, read by the lazy fragment injector after construction.
     */
    private val calendarFragments = listOf(CalendarTabsFragment::class.java, CalendarFragment::class.java, FlexibleCalendarFragment::class.java)

    /**
     * Each calendar screen gets calendarViewModels; the tabs and the picker also get remote
     * config, and the picker also gets the market settings.
     */
    private fun injectCalendar(fragment: Any) {
        when (fragment) {
            is CalendarTabsFragment -> {
                fragment.viewModelFactory = calendarViewModels
                fragment.remoteConfig = remoteConfig
            }
            is CalendarFragment -> {
                fragment.viewModelFactory = calendarViewModels
                fragment.remoteConfig = remoteConfig
                fragment.environmentSettings = environmentSettings
            }
            is FlexibleCalendarFragment -> fragment.viewModelFactory = calendarViewModels
        }
    }
    // End of dates and calendars

    override fun inject(instance: Any) {
        // Branches are tried from top to bottom and the first matching type wins, so a class that
        // matches two branches gets only the earlier one's fields. Anything that no branch names
        // goes to injectProfile, which fills the base fields of a Compose screen and otherwise may
        // set nothing.
        when (instance) {
            is AvailabilityCalendarActivity -> inject(instance)
            is CalendarTabsFragment, is CalendarFragment, is FlexibleCalendarFragment -> injectCalendar(instance)
            is HelpActivity -> inject(instance)
            is FiltersFragment -> inject(instance)
            is CustomerSupportActivity -> inject(instance)
            is BasicBrowserActivity -> inject(instance)
            is FragmentHolderActivity -> inject(instance)
            is ContactFormFragment -> inject(instance)
            is MainApplication -> inject(instance)
            is HtmlContentActivity -> inject(instance)
            is MainActivity -> inject(instance)
            is TabsFragment -> inject(instance)
            is ConsentLandingFragment -> inject(instance)
            is ConsentPreferencesFragment -> inject(instance)
            is SingleWishListFragment -> inject(instance)
            is OrderFragment -> inject(instance)
            is addon.checkout.CheckoutFragment, is app.paymentmethod.PaymentMethodFragment, is brilara.SuccessFragment ->
                injectAddon(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is CancellationActivity -> inject(instance)
            is CancellationStartFragment -> {
                // The cancellation fragments get their members directly, without any base inject.
                instance.tracker = tracker
                instance.bookingWebService = bookingWebService
            }
            is CancellationFormFragment -> {
                CancellationInjectors.setLoader(instance, appDateFormatters)
                CancellationInjectors.setFormatter(instance, bookingWebService)
                CancellationInjectors.setOrder(instance, tracker)
            }
            is WishListEditActivity -> {
                injectBase(instance)
                instance.wishList = wishList
            }
            is WishListMapActivity -> inject(instance)
            is DetailsFragment -> inject(instance)
            is DescriptionFragment -> inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is ReviewsFragment -> inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is InfoSheetFragment -> inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is GalleryOverviewFragment -> {
                // The gallery overview uses the main registry without the Compose base fields.
                instance.tracker = tracker
                instance.localConfig = localConfig
                instance.viewModelFactory = viewModelFactoryRegistry
            }
            is GalleryActivity -> injectBase(instance)
            is ReviewsActivity -> {
                injectBase(instance)
                instance.openCustomTabRouteFactory = openCustomTabRouteFactory
                instance.navigationController = navigation.NavigationController()
                instance.offerRatings = offerRatings
                instance.reviewTranslationManager = reviews.ReviewTranslationManager()
            }
            is OnsiteInquiryActivity -> {
                injectBase(instance)
                instance.onsiteInquiry = onsiteInquiryService
                instance.userSession = userSession
                instance.remoteConfig = remoteConfig
                // A new date format provider for this activity, not appDateFormatters.
                instance.appDateFormatters = DateTimeFormatProviderFactory.newInstance(LocaleResolverFactory.newInstance(), environmentSettings)
                instance.openCustomTabRouteFactory = openCustomTabRouteFactory
                instance.navigationController = navigation.NavigationController()
                // A new HintedState generator on each injection, as the checkout route also makes
                // per book-now.
                instance.clickIdGenerator = HintedState().clickIdGenerator(environmentProvider)
                // Saved form data from the "forms" preferences file, wrapped anew for each
                // activity.
                instance.formsSavedData = com.teldevo.data.user.FormsSavedData(application.getSharedPreferences("forms", Context.MODE_PRIVATE))
                instance.offerSearch = offerSearch
            }
            is DetailsHelpActivity -> {
                // The offer help screens go through injectScreen, so they share the main registry
                // and the fragment injector, then get a back icon.
                injectScreen(instance)
                instance.backIconProvider = shared.navigation.BackIconProvider()
            }
            is DetailsHelpInfoActivity -> {
                injectScreen(instance)
                instance.backIconProvider = shared.navigation.BackIconProvider()
            }
            is PolicyActivity -> injectBase(instance)
            is RoomInfoActivity -> injectBase(instance)
            is CostsActivity -> {
                // injectBase first, then the members of the costs screen.
                injectBase(instance)
                instance.viewModelFactory = remoteConfig
                instance.openDescriptionRouteFactory = openDescriptionRouteFactory
            }
            is SearchFragment -> inject(instance)
            is ComparisonFragment -> instance.feedFactory = comparisonOfferFeedFactory
            is StoryFragment -> {
                instance.storyElementsInteractorFactory = storyElementsLoader
                instance.activityActionStore = activityActionStore
                instance.resolveDeepLinkActivityActionFactory = deepLinkActionFactory
                instance.tracker = tracker
            }
            is AutocompleteFragment -> inject(instance)
            is MapFragment -> inject(instance)
            is GuestsFragment -> inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is ConversationFragment -> inject(instance)
            is ConversationFeedbackFragment -> inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            is PaymentErrorSheetFragment, is PaymentFragment -> injectCheckout(instance)
            is VouchersFragment, is RedeemVoucherFragment, is SuccessFragment, is RewardsFaqFragment, is InviteFriendsFragment, is QrFragment,
            is FortuneFragment -> injectRewards(instance as MviComposeFragment<ViewModelFactoryRegistry>)
            else -> injectProfile(instance)
        }
    }

    /**
     * The application gets the shared config, session, settings, tracking and theme objects; the
     * crash and event log trees are new on each call.
     */
    private fun inject(app: MainApplication) {
        app.localConfig = localConfig
        app.hostConfig = remoteConfig
        app.userSession = userSession
        app.environmentSettings = environmentSettings
        app.appPersistentState = appPersistentState
        app.userAgent = userAgentProvider
        app.currentThemeInteractor = currentThemeInteractor
        app.snowPlowEventConsumer = snowplowEventConsumer
        app.abTestsManager = abTestsManager
        app.appStateHandler = appLifecycleObserver
        app.remoteConfig = environmentChangeHandler
        app.crashlyticsTree = CrashlyticsTree()
        app.snowplowTree = SnowplowTree(snowplowEventConsumer)
        app.tracker = tracker
        app.trackingProvidersInteractor = appTrackingInitializer
        app.appThemeInteractor = appThemeInteractor
        app.sdkInterceptorHandler = htmlEventCollector
        // A new authentication handler over the session and the environment provider.
        app.sdkAuthenticationHandler = SdkAuthenticationHandler(userSession, environmentProvider)
        app.attributesTracker = userPropertiesTracker
        app.installationSourceProvider = installationSourceProvider
    }

    override fun inject(fragment: ProfileParentFragment) {
        fragment.tracker = tracker
        fragment.pageNavigator = remoteConfig
    }

    override fun inject(fragment: HelpBookingNotFoundStepFragment) {
        fragment.tracker = tracker
        fragment.userSession = userSession
    }

    override fun inject(fragment: CancellationSentStepFragment) {
        fragment.tracker = tracker
        fragment.ordersFeed = ordersFeed
    }

    override fun inject(fragment: HelpNoConfirmationStepFragment) {
        fragment.tracker = tracker
        fragment.remoteConfig = remoteConfig
    }

    override fun inject(fragment: HelpWrongEmailStepFragment) {
        fragment.tracker = tracker
        fragment.userSession = userSession
    }

    /**
     * These overrides for the adapter, the home screen, the cancellation query and the model set
     * nothing.
     */
    override fun inject(adapter: ReviewListAdapter) = Unit

    override fun inject(page: OrderPage) {
        page.ordersFeed = ordersFeed
        page.openOrderDetailsRouteFactory = openOrderDetailsRouteFactory
    }

    override fun inject(fragment: PelriRelFragment) {
        fragment.wishList = wishList
        fragment.wishListService = wishListService
        fragment.offerSharing = shareLinkManager
        fragment.tracker = tracker
        fragment.remoteConfig = remoteConfig
    }

    override fun inject(screen: HomeScreen) = Unit

    override fun inject(query: CancellationQuery) = Unit

    override fun inject(fragment: HelpQuestionsStepFragment) {
        fragment.tracker = tracker
    }

    override fun inject(fragment: BelbeRioFragment) {
        fragment.tracker = tracker
        fragment.binderHelper = InfoBinderHelper(openCustomTabRouteFactory)
    }

    override fun inject(fragment: OrdersFragment) {
        fragment.tracker = tracker
        fragment.userSession = userSession
        // The orders' confirmation check: a new checker for each fragment, over the mode stored in
        // appSettingsStorage and the build info.
        fragment.adminConfig = BookingConfirmationChecker(BookingConfirmationModeProvider(appSettingsStorage), appBuildInfo)
        fragment.remoteConfig = remoteConfig
        fragment.openLorroRixRouteFactory = OpenOrderThankYouRouteFactory()
        fragment.openHelpRouteFactory = OpenHelpRouteFactory()
    }

    override fun inject(model: CancellationModel) = Unit

    override fun inject(fragment: FrontDoorFragment) {
        // The front door gets the shared feeds, trackers and routes, and receives some objects
        // under two fields, as priceStateFactory, impressionTracker and topOffers do.
        fragment.contextProvider = viewedOffersHistory
        fragment.userProfile = wishList
        // FeatureFlags and NetworkStatus are passed by their own names, not built here.
        fragment.featureFlags = FeatureFlags
        fragment.featureFlagSource = remoteConfig
        fragment.compositionHelper = priceStateFactory
        fragment.analyticsEventHelper = impressionTracker
        fragment.offerPriceFeedCollection = recentWishListOfferPriceFeed
        fragment.cardItemFactory = PromotionViewFactory
        fragment.activityActionHandler = activityActionStore
        fragment.resolveDeepLinkActivityActionFactory = deepLinkActionFactory
        fragment.impressionsTracker = impressionTracker
        fragment.storyNestedItemsImpressionsTracker = NestedRecyclerImpressionsTracker(tracker)
        fragment.singleStoryNestedItemsImpressionsTracker = NestedRecyclerImpressionsTracker(tracker)
        // The image loader that Coil.imageLoader returns for the application.
        fragment.imageLoader = Coil.imageLoader(application)
        fragment.tabsNavigationHelper = tabsNavigationHelper
        fragment.networkStatus = NetworkStatus
        fragment.sessionManager = identityProvider
        fragment.authenticator = authenticator
        fragment.appConfig = appBuildInfo
        fragment.configRepository = remoteSettingsProvider
        fragment.openSearchRouteFactory = SearchRouteFactory()
        fragment.localConfig = localConfig
        fragment.openOrderDetailsRouteFactory = openOrderDetailsRouteFactory
        fragment.offersRepository = topOffers
        fragment.newSearchRouteFactory = openCalendarForResultRouteFactory
        fragment.deepLinkFactory = shareLinkManager
        fragment.returnLocationResultRouteFactory = ReturnLocationResultRouteFactory()
        fragment.ordersFeed = ordersFeed
        fragment.guestsResultRouteFactory = guestsResultRouteFactory
        fragment.performance = performance
        fragment.compositionPriceStateFactory = priceStateFactory
        fragment.remoteConfig = remoteConfig
        fragment.openCustomTabRouteFactory = openCustomTabRouteFactory
        fragment.accountRepository = userSession
        fragment.mapRouteFactory = openMapRouteFactory
        fragment.topOffers = topOffers
        fragment.appSettings = appSettingsStorage
        fragment.tracker = tracker
        fragment.frontDoorViewModelFactory = frontDoorViewModelFactory
        fragment.userSession = userSession
        fragment.environmentSettings = environmentSettings
    }

    /**
     * The four base members of each activity that calls this: credential store, market settings,
     * identity provider and tracker.
     */
    private fun injectBase(activity: BaseInjectedActivity) {
        BaseActivityInjector.setRouter(activity, credentialStore)
        BaseActivityInjector.setNavigator(activity, environmentSettings)
        BaseActivityInjector.setSessionManager(activity, identityProvider)
        BaseActivityInjector.setLocalization(activity, tracker)
    }

    private fun inject(activity: HtmlContentActivity) {
        injectBase(activity)
        activity.remoteConfig = remoteConfig
        activity.userAgent = userAgentProvider
        activity.openCustomTabRouteFactory = openCustomTabRouteFactory
        activity.adminServerSettings = adminServerSettings
        activity.powerUser = powerUser
    }

    /**
     * These getters return the graph's shared tracker, remote config, market settings and local
     * config to callers outside the graph.
     */
    override fun getStorage(): Tracker = tracker

    override fun getSessionStore(): RemoteConfig = remoteConfig

    override fun getApiClient(): EnvironmentSettings = environmentSettings

    override fun getAnalytics(): LocalConfig = localConfig

    // Profile, sign-in, settings and account

    private val rewardsStateManager by lazy { RewardsStateManager(userSession) }

    /**
     * The profile's routes, built as SearchService over the fragment holder, help, rewards and
     * admin settings routes.
     */
    private val profileRoutes by lazy {
        SearchService(
            fragmentHolderIntentFactory, remoteConfig, openCustomTabRouteFactory, OpenHelpRouteFactory(), openRewardsRouteFactory,
            AdminSettingsIntentFactory(fragmentHolderIntentFactory), ProvideHelperFactory.provideHelper(fragmentHolderIntentFactory),
        )
    }

    /** The data preferences are the consent preferences. */
    private val settingsNavigator by lazy {
        // Each time it is asked, the data preferences route opens the consent preferences with
        // default args.
        ProvideNavigatorFactory.provideNavigator(
            object : DataPreferencesRouteFactory {
                override fun createRoute(args: Unit) =
                    openConsentPreferencesRouteFactory.createRoute(OpenConsentPreferencesRouteFactory.Args())
            },
            fragmentHolderIntentFactory,
        )
    }

    /** Requests to the settings server, in the current environment's context. */
    private fun settingsClient() = RequestInterceptor(environmentFactory(), ApiFactory.newInstance().httpEngine)

    /**
     * Wraps a constructor call as a saved-state factory: each create runs the lambda with the
     * handle and sets tracker on the result.
     */
    private fun savedFactory(create: (SavedStateHandle) -> BaseMviViewModel) = object : SavedViewModelFactory {
        override fun create(stateHandle: SavedStateHandle) = create(stateHandle).also { it.tracker = tracker }
    }

    private val profileViewModelFactories: Map<Class<*>, SavedViewModelFactory> by lazy {
        // Dependencies go in as lambdas, read when a profile view model is made.
        val profile = ProfileViewModelFactory.create(
            { ordersFeed }, { FilteringStateService(remoteConfig, appBuildInfo) }, { wishList }, { profileRoutes },
            { userSession }, { rewardsStateManager }, { tracker },
        )
        val settings = ViewModelProviderFactory.create({ remoteConfig }, { userSession }, { settingsNavigator }, { tracker })
        // The market and language settings each get a new settingsClient per view model, so each
        // has its own RequestInterceptor over a fresh environment factory and HTTP engine.
        mapOf(
            ProfileViewModel::class.java to ProfileViewModelProvider.createFactory(profile).get() as SavedViewModelFactory,
            SettingsViewModel::class.java to ViewModelFactoryImpl.create(settings).get() as SavedViewModelFactory,
            MarketSettingsViewModel::class.java to
                savedFactory { MarketSettingsViewModel(environmentSettings, LanguageFetcher(), settingsClient(), it) },
            LanguageSettingsViewModel::class.java to
                savedFactory { LanguageSettingsViewModel(environmentSettings, LanguageFetcher(), settingsClient(), it) },
            CurrencySettingsViewModel::class.java to savedFactory { CurrencySettingsViewModel(environmentSettings, it) },
            AppearanceSettingsViewModel::class.java to
                savedFactory { AppearanceSettingsViewModel(appThemeInteractor, application.resources, it) },
            LegalViewModel::class.java to savedFactory { LegalViewModel(environmentSettings, openCustomTabRouteFactory, it) },
            PaymentContract::class.java to savedFactory { PaymentContract(fragmentHolderIntentFactory, it) },
            ConfirmationViewModel::class.java to
                savedFactory { ConfirmationViewModel(mainApi, userSession, fragmentHolderIntentFactory, it) },
            ResultViewModel::class.java to savedFactory { ResultViewModel(it) },
            AdminSettingsViewModel::class.java to
                savedFactory { AdminSettingsViewModel(appSettingsStorage, remoteConfig, ResourceConfigProvider(application), it) },
        )
    }

    /** The area's fragments that ask their activity for injection. */
    private val profileFragments = listOf<Class<*>>(
        ProfileFragment::class.java, SettingsFragment::class.java, SettingsListBaseFragment::class.java,
        LegalFragment::class.java, SurveyFragment::class.java, ConfirmationFragment::class.java, ResultFragment::class.java,
        AdminSettingsFragment::class.java,
    )

    @Suppress("UNCHECKED_CAST")
    private fun injectProfile(instance: Any) {
        // A Compose screen reaching here first gets the base fields. The when then adds a profile
        // screen's formatter or fills the sign-in activities, and leaves other types as they are.
        if (instance is MviComposeFragment<*>) inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
        when (instance) {
            is ProfileFragment -> instance.profileScreenStateFormatter = ProfileScreenStateFormatter()
            is SettingsFragment -> instance.settingsStateFormatter = SettingsStateFormatter(environmentSettings, appThemeInteractor)
            is SettingsListBaseFragment -> instance.settingsListScreenNameFormatter = SettingsListScreenNameFormatter()
            is LegalFragment -> instance.legalScreenStateFormatter = LegalScreenStateFormatter()
            is SurveyFragment -> instance.surveyScreenStateFormatter = CombinedLocaleFactory()
            is ResultFragment -> instance.resultScreenStateFormatter = ResultScreenStateFormatter()
            is SignUpEmailActivity -> {
                injectBase(instance)
                instance.authenticator = authenticator
                instance.userSession = userSession
            }
            is SignOutActivity -> {
                injectBase(instance)
                SignOutActivityInjector.injectSessionRepository(instance, userSession)
            }
            is SignUpFailureActivity -> injectBase(instance)
        }
    }

    // In-app booking (checkout form, payment in a web view, payment error sheet, booking confirmation)

    /** The payment error sheet, for a failed payment and the order-payment link's error. */
    private val openPaymentErrorSheetRouteFactory = object : OpenPaymentErrorSheetRouteFactory {
        // A new sheet destination per request, carrying only the error id.
        override fun invoke(request: OpenPaymentErrorSheetRouteFactory.PaymentErrorRequest): NavigationRoute =
            PaymentErrorSheetDestinationFactory().create(PaymentErrorSheetRouteFactory.Args(request.errorId))
    }

    /** One checkout provider: book now prepares the checkout, the resolver loads it. */
    private val checkoutProvider by lazy { CheckoutProvider(detailsApi) }

    /**
     * The resolver gets the same checkoutProvider as the details' booking type resolver and the
     * checkout view model.
     */
    private val checkoutResolver by lazy {
        CheckoutResolver(
            checkoutProvider, fragmentHolderIntentFactory, OpenOrderThankYouRouteFactory(), openCustomTabRouteFactory,
            remoteConfig, abTestsManager,
        )
    }

    /**
     * Book now on an offer booked in the app: the checkout form of the checkout the details
     * prepared; submitted, the resolver goes on to its payment or tells why it can't.
     */
    private val checkoutRouteFactory = object : CheckoutRouteFactory {
        override fun create(request: CheckoutRouteFactory.Request): NavigationRoute {
            // A new click id on each book-now, from a new HintedState generator and the provider's
            // name.
            val clickId = HintedState().clickIdGenerator(environmentProvider).generateClickId(request.impressionParams.providerName.orEmpty())
            // The launcher carries the offer id, the click id and the request's params to the
            // checkout screen through the fragment holder.
            return CheckoutFragmentLauncher(CheckoutFragmentLauncher.Args(request.offerId.orEmpty(), clickId, request.params), fragmentHolderIntentFactory)
        }
    }

    /**
     * A plain list, read like the other areas' lists by the lazy fragment injector after
     * construction.
     */
    private val checkoutFragments = listOf<Class<*>>(
        PaymentErrorSheetFragment::class.java, PaymentFragment::class.java, CheckoutFragment::class.java, LorroRixFragment::class.java,
    )

    /** The booking confirmation page's services: the order's details and its offer. */
    private val lorroRixApi by lazy { LorroRixApi(retrofit.create(LorroRixApi.Service::class.java)) }
    /**
     * Offer search details for the booking confirmation, from the shared retrofit.
     */
    private val searchDetailsApi by lazy { SearchDetailsApi(retrofit.create(SearchDetailsApi.Service::class.java)) }

    private fun checkoutViewModels(): Map<Class<*>, SavedViewModelFactory> = mapOf(
        CheckoutViewModel::class.java to object : SavedViewModelFactory {
            // The checkout view model shares checkoutProvider and checkoutResolver with the rest
            // of the graph.
            override fun create(stateHandle: SavedStateHandle) =
                CheckoutViewModel(checkoutProvider, checkoutResolver, openCustomTabRouteFactory, stateHandle).also { it.tracker = tracker }
        },
        PaymentErrorSheetViewModel::class.java to object : SavedViewModelFactory {
            override fun create(stateHandle: SavedStateHandle) = PaymentErrorSheetViewModel(stateHandle).also { it.tracker = tracker }
        },
        LorroRixScreenViewModel::class.java to object : SavedViewModelFactory {
            // The confirmation reads environmentProvider.store when its view model is made,
            // together with the launcher's args from the handle, its two APIs and the transfers
            // route.
            override fun create(stateHandle: SavedStateHandle) = LorroRixScreenViewModel(
                LorroRixViewModel(LorroRixFragmentLauncher.fromSavedStateHandle(stateHandle), environmentProvider.store, lorroRixApi, searchDetailsApi),
                LorroRixStateMapper(appDateFormatters, remoteConfig), application.resources, openTransfersRouteFactory, stateHandle,
            ).also { it.tracker = tracker }
        },
        PaymentViewModel::class.java to object : SavedViewModelFactory {
            // The payment screen makes its own thank-you and error sheet destinations instead of
            // using openPaymentErrorSheetRouteFactory.
            override fun create(stateHandle: SavedStateHandle) = PaymentViewModel(
                localConfig, OpenOrderThankYouRouteFactory(), PaymentErrorSheetDestinationFactory(), stateHandle,
            ).also { it.tracker = tracker }
        },
    )

    private fun injectCheckout(instance: Any) {
        // Base Compose fields first, then the error sheet's mapper or a new CookieSyncer for the
        // payment screen.
        if (instance is MviComposeFragment<*>) inject(instance as MviComposeFragment<ViewModelFactoryRegistry>)
        when (instance) {
            is PaymentErrorSheetFragment -> instance.paymentErrorSheetStateMapper = PaymentErrorSheetStateMapper()
            is PaymentFragment -> instance.cookieProvider = CookieSyncer(environmentProvider, powerUser)
        }
    }

    // Rewards (the vouchers on the rewards server)
    private val rewardsRepository by lazy {
        // Rewards over RewardsService from the shared retrofit, with the session, market settings
        // and rewards state.
        RewardsRepository(retrofit.create(RewardsService::class.java), userSession, environmentSettings, rewardsStateManager)
    }
    /**
     * The one facade for vouchers, redeeming, inviting, the referral link and the reward amount
     * label.
     */
    private val rewardsFacadeHandler by lazy { RewardsFacadeHandler(rewardsRepository) }

    /**
     * Each request makes a new route that opens FortuneFragment in MainActivity only, named by its
     * class.
     */
    private val openFortuneRouteFactory by lazy {
        object : RouteFactory<Unit> {
            override fun createRoute(args: Unit): NavigationRoute = object : MainActivityOnlyRoute() {
                override val fragmentClass = FortuneFragment::class
            }
        }
    }

    /**
     * Each request makes a new route that opens VouchersFragment in MainActivity only; the fortune
     * screen and the rewards link lead here.
     */
    private val openRewardsRouteFactory by lazy {
        object : RouteFactory<Unit> {
            override fun createRoute(args: Unit): NavigationRoute = object : MainActivityOnlyRoute() {
                override val fragmentClass = VouchersFragment::class
            }
        }
    }

    private val rewardsViewModels: Map<Class<*>, SavedViewModelFactory> by lazy {
        // A route for redeeming one voucher, carrying the given string in its args.
        val redeem = object : RouteFactory<String> {
            override fun createRoute(args: String): NavigationRoute = RedeemVoucherDestination(RedeemVoucherDestination.Args(args))
        }
        val invite = object : RouteFactory<Unit> {
            override fun createRoute(args: Unit): NavigationRoute = InviteFriendsRouteHost()
        }
        val faq = object : RouteFactory<Unit> {
            override fun createRoute(args: Unit): NavigationRoute = MainActivityOnlyRouter()
        }
        mapOf(
            VouchersViewModel::class.java to savedFactory {
                VouchersViewModel(
                    rewardsFacadeHandler, CustomerSupportRouter(environmentSettings, customerSupport, CustomerSupportDestinationFactory()),
                    openCustomTabRouteFactory, openTabsRouteFactory, invite, faq, redeem, it,
                )
            },
            RedeemVoucherViewModel::class.java to savedFactory { RedeemVoucherViewModel(rewardsFacadeHandler, RedeemVoucherStateFactory(), it) },
            SuccessViewModel::class.java to savedFactory { SuccessViewModel(it) },
            RewardsFaqViewModel::class.java to savedFactory { RewardsFaqViewModel(it) },
            InviteFriendsViewModel::class.java to savedFactory {
                InviteFriendsViewModel(
                    rewardsFacadeHandler, ReferralUrlGenerator(rewardsFacadeHandler, application), openCustomTabRouteFactory,
                    RewardAmountLabelProvider(rewardsFacadeHandler, environmentSettings), it,
                )
            },
            QrViewModel::class.java to savedFactory { QrViewModel(it) },
            ScreenReview::class.java to savedFactory {
                // FortuneService makes its own RewardsService from retrofit and also gets
                // rewardsRepository.
                ScreenReview(
                    FortuneService(retrofit.create(RewardsService::class.java), userSession, rewardsRepository), FortuneTracker(tracker),
                    openRewardsRouteFactory, openTabsRouteFactory, it,
                )
            },
        )
    }

    /**
     * A plain list, read by the lazy fragment injector like the other areas' lists.
     */
    private val rewardsFragments = listOf<Class<*>>(VouchersFragment::class.java, RedeemVoucherFragment::class.java, SuccessFragment::class.java, RewardsFaqFragment::class.java,
        InviteFriendsFragment::class.java, QrFragment::class.java, FortuneFragment::class.java,
    )

    /**
     * Base Compose fields first, then a mapper for the vouchers, redeem or fortune screen; the
     * other rewards screens get only the base fields.
     */
    private fun injectRewards(fragment: MviComposeFragment<ViewModelFactoryRegistry>) {
        inject(fragment)
        when (fragment) {
            is VouchersFragment -> fragment.voucherScreenStateMapper = VoucherScreenStateMapper(environmentSettings, appDateFormatters)
            is RedeemVoucherFragment -> fragment.mapper = RedeemVoucherScreenStateMapper()
            is FortuneFragment -> fragment.mapper = FortuneStateMapper()
        }
    }
}
