/*
 * Builds the front-door tab screen, wiring each horizontal list, story section, header, banner and
 * error display to the view model created in setup. The order of calls matters: onSetup injects
 * dependencies, picks the layout and creates the view model, then onBindingReady wraps the binding
 * in a FrontDoorViews and configures every section from it. Each section follows the same pattern.
 * It attaches an adapter and spacing, turns drag starts into view-model swipe events, and
 * registers an impression provider that maps a list position to a tracked item. Subscriptions are
 * tied to the view lifecycle through bindUntilEvent(DESTROY_VIEW) or viewLifecycleOwner scopes,
 * and the view manager's disposables are released in onDestroyView.
 */
package com.teldevo.ui.screens.frontdoor

import app.booking.orders.OrdersFeed
import frontdoor.FrontDoorHeaderController as DefaultFrontDoorHeaderManager
import frontdoor.FrontDoorHeader as FrontDoorHeaderManager
import frontdoor.FrontDoorViews
import frontdoor.FrontDoorViewsImpl
import Ab.FrontDoorViewsLegacyImpl
import frontdoor.FrontDoorVisibilityManager
import Ab.HtgFrontDoorHeaderManager
import B4.DeepLinkFactory
import B6.CardItemFactory
import model.StoryItem as StoryModel
import Ca.R
import coil.ImageLoader
import app.session.Authenticator
import tracking.Tracker
import app.performance.Performance
import M4.FrontDoorFragmentBinding
import M4.HtgFrontDoorFragmentBinding
import decorations.GridSpacingDecoration
import decorations.ItemSpacingDecoration
import O6.DataBindingObservables
import util.DimensionUtils
import O9.ScreenUtils
import app.injection.LocalConfig
import P4.SessionManager
import app.injection.UserSession
import P6.ListChangedCallback
import R6.ScrollObservables
import S9.FeedItemImpressionHelper
import routes.GuestsResultRouteFactory
import S9.MapRouteFactory
import S9.NewSearchRouteFactory
import routes.OpenCustomTabRouteFactory
import routes.OrderRoutes.OpenOrderDetailsRouteFactory
import routes.OrderRoutes
import app.bookings.BookingDetailsRequest
import routing.OpenSearchRouteFactory
import routes.ReturnLocationResultRouteFactory
import V9.NewSearchResultRoute
import app.session3.TabsFragment
import Yb.CompositionHelper
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.core.view.ViewCompat
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.teldevo.MainApplication
import com.teldevo.data.user.AccountRepository
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.ui.screens.main.tabs.SearchTab
import com.teldevo.ui.views.ErrorSnackbar
import app.tracking.impression.FeedItemImpression
import app.compose.theme.setThemedContent
import hd.NavigationBinder
import app.activity.ActivityActionStore as ActivityActionStoreHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation4.ActivityActionFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import visibility2.ContentVisibility
import ui.tabs.BaseTabFragment
import ui.tabs.TabsNavigationHelper
import app.config.keys.AppFeature as Feature
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.teldevo.shared.common.network.NetworkStatus
import sd.DesignConfig
import device.DeviceType as ScreenInfo
import impressions.NestedRecyclerImpressionsTracker as NestedItemsImpressionsTracker
import impressiontracking.ItemProvider as ImpressionItemProvider
import impressiontracking.ImpressionTracker as ImpressionsTracker
import viewtracking.Impression as ImpressionItem
import v9.AppConfig
import v9.AppSettings
import environment.EnvironmentSettings
import offerprice.PriceStateFactory as CompositionPriceStateFactory
import feed.FeedAdapter
import lifecycle.LifecycleEvent
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import x6.WindowInsetsObserver
import xb.FrontDoorViewModelFactory
import y9.ConfigRepository
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.results.list.WishlistAdapter
import app.location.OffersRepository
import app.location.TopOffers
import app.location.ViewedOffers
import app.story.adapter.StoryAdapterFactory
import frontdoor.voucher.ComposeKomootBanner
import frontdoor.voucher.FeatureFlagSource
import frontdoor.voucher.FrontDoorTab

class FrontDoorFragment :
    BaseTabFragment<SearchTab.FrontDoorPage, FrontDoorViewModel, ViewDataBinding>(),
    FrontDoorTab {

    @Inject
    lateinit var contextProvider: ViewedOffers
    @Inject
    lateinit var userProfile: WishList
    @Inject
    lateinit var featureFlags: FeatureFlags
    @Inject
    lateinit var featureFlagSource: FeatureFlagSource
    @Inject
    lateinit var compositionHelper: CompositionHelper
    @Inject
    lateinit var analyticsEventHelper: FeedItemImpressionHelper
    @Inject
    lateinit var offerPriceFeedCollection: OfferPriceFeedCollection
    @Inject
    lateinit var cardItemFactory: CardItemFactory
    @Inject
    lateinit var activityActionHandler: ActivityActionStoreHolder
    @Inject
    lateinit var resolveDeepLinkActivityActionFactory: ActivityActionFactory
    @Inject
    lateinit var impressionsTracker: ImpressionsTracker
    /**
     * Two nested-item trackers are injected separately so the explore stories and the single
     * stories each keep their own screen, scroll and visibility state.
     */
    @Inject
    lateinit var storyNestedItemsImpressionsTracker: NestedItemsImpressionsTracker
    @Inject
    lateinit var singleStoryNestedItemsImpressionsTracker: NestedItemsImpressionsTracker
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var tabsNavigationHelper: TabsNavigationHelper
    @Inject
    lateinit var networkStatus: NetworkStatus
    @Inject
    lateinit var sessionManager: SessionManager
    @Inject
    lateinit var authenticator: Authenticator
    @Inject
    lateinit var appConfig: AppConfig
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var openSearchRouteFactory: OpenSearchRouteFactory
    @Inject
    lateinit var localConfig: LocalConfig
    @Inject
    lateinit var openOrderDetailsRouteFactory: OpenOrderDetailsRouteFactory
    @Inject
    lateinit var offersRepository: OffersRepository
    @Inject
    lateinit var newSearchRouteFactory: NewSearchRouteFactory
    @Inject
    lateinit var deepLinkFactory: DeepLinkFactory
    @Inject
    lateinit var returnLocationResultRouteFactory: ReturnLocationResultRouteFactory
    @Inject
    lateinit var ordersFeed: OrdersFeed
    @Inject
    lateinit var guestsResultRouteFactory: GuestsResultRouteFactory
    @Inject
    lateinit var performance: Performance
    @Inject
    lateinit var compositionPriceStateFactory: CompositionPriceStateFactory
    @Inject
    lateinit var remoteConfig: RemoteConfig
    @Inject
    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory
    @Inject
    lateinit var accountRepository: AccountRepository
    @Inject
    lateinit var mapRouteFactory: MapRouteFactory
    @Inject
    lateinit var topOffers: TopOffers
    @Inject
    lateinit var appSettings: AppSettings
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var frontDoorViewModelFactory: FrontDoorViewModelFactory
    @Inject
    lateinit var userSession: UserSession
    @Inject
    lateinit var environmentSettings: EnvironmentSettings

    /**
     * Assigned in onBindingReady, and onStop and onDestroyView read it, so those callbacks rely on
     * the binding having been delivered first.
     */
    private lateinit var viewsManager: FrontDoorViews

    /**
     * Accessor used by all the callbacks, so they read the inherited viewModel property at call
     * time and not when the lambda was created.
     */
    private fun viewModel(): FrontDoorViewModel = viewModel

    override val pageClass: KClass<SearchTab.FrontDoorPage> = SearchTab.FrontDoorPage::class

    override fun onSetup(context: Context) {
        // Injection runs first because frontDoorViewModelFactory and the route factories used just
        // below are injected fields.
        MainApplication.getComponent().inject(this)
        // The layout chosen here must agree with createViewsManager, which accepts only the two
        // binding classes these two layouts produce.
        setLayoutRes(
            if (DesignConfig.isHtgDesign()) {
                app.lifecycle.R.layout.htg_front_door_fragment
            } else {
                app.lifecycle.R.layout.front_door_fragment
            },
        )
        // The view model is assigned before observeResultRoutes, because the result callbacks
        // registered there all go through viewModel().
        viewModel = frontDoorViewModelFactory.create(lifecycleScope, this)
        observeResultRoutes()
    }

    override fun onBindingReady(binding: ViewDataBinding) {
        // Created first because every later step reads its views, appBarLayout, contentContainer
        // or disposables from this object.
        viewsManager = createViewsManager(binding)
        NavigationBinder.bind(
            requireActivity(),
            viewModel(),
            authenticator,
            userSession,
            environmentSettings,
            performance,
            remoteConfig,
            openCustomTabRouteFactory,
        )

        // The visibility manager is handed to the view manager before it subscribes to state, and
        // the same instance then supplies the story and wishlist visibility fields used below.
        val visibilityManager = FrontDoorVisibilityManager(viewModel(), viewsManager.isFullscreen)
        viewsManager.setVisibilityManager(visibilityManager)
        visibilityManager.subscribeToState()
        setupFrontDoorHeader(viewsManager)

        // Computed once and shared by the recently viewed, tile, popular and wishlist lists, so
        // they all get the same item width.
        val itemsPerScreen = computeItemsPerScreen()

        setupStoriesCarousel(
            recyclerView = viewsManager.promotionsView,
            pageIndicator = viewsManager.pagerIndicator,
            appBarLayout = viewsManager.appBarLayout,
        )
        setupTopRatedList(viewsManager.recentSearchesView)
        setupRecentlyViewed(
            recyclerView = viewsManager.viewedOffersView,
            appBarLayout = viewsManager.appBarLayout,
            itemsPerScreen = itemsPerScreen,
        )
        setupTileRecycler(
            recyclerView = viewsManager.topLocationsView,
            appBarLayout = viewsManager.appBarLayout,
            itemsPerScreen = itemsPerScreen,
        )
        setupPopularRecycler(
            recyclerView = viewsManager.topOffersView,
            appBarLayout = viewsManager.appBarLayout,
            itemsPerScreen = itemsPerScreen,
        )
        setupWishlistSection(
            recyclerView = viewsManager.recentWishlistOffersView,
            textTitle = viewsManager.recentWishlistTitle,
            appBarLayout = viewsManager.appBarLayout,
            visibilityManager = visibilityManager,
            itemsPerScreen = itemsPerScreen,
        )
        // Called twice with different themes, views, visibility fields, trackers and story
        // sources. The two story sections therefore share no adapter or tracker.
        setupExploreSection(
            StoryAdapterFactory.StoryTheme.EXPLORE,
            viewsManager.storyContentView,
            viewsManager.appBarLayout,
            visibilityManager.feedStoriesVisibility,
            storyNestedItemsImpressionsTracker,
            viewModel().exploreStories(),
        )
        setupExploreSection(
            StoryAdapterFactory.StoryTheme.STANDARD,
            viewsManager.singleStoryContentView,
            viewsManager.appBarLayout,
            visibilityManager.singleStoryVisibility,
            singleStoryNestedItemsImpressionsTracker,
            viewModel().singleStories(),
        )

        // Errors are shown on the main thread, and throttleFirst keeps only the first error in
        // each window of the configured length. For example, with a 2000 ms window, three errors
        // 100 ms apart produce one snackbar.
        DataBindingObservables
            .fromField(viewModel().errors())
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(
                resources.getInteger(R.integer.throttle_error_duration).toLong(),
                TimeUnit.MILLISECONDS,
            )
            .subscribe { error ->
                showLocalizedError(viewsManager.contentContainer, error)
            }

        // Collected in the view lifecycle scope, so collection stops with the view. Only the
        // SEARCH tab event reaches the view model, and every other tab is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            tabsNavigationHelper.navigationEvents().collect { tab ->
                when (tab) {
                    TabsNavigationHelper.Tab.SEARCH -> viewModel().onSearchTabSelected()
                    else -> Unit
                }
            }
        }

        // The banner is composed only when the remote flag is on. Otherwise its view keeps
        // whatever visibility the layout gives it.
        if (remoteConfig.isEnabled(Feature.KomootBanner)) {
            setupKomootBanner()
        }
    }

    /**
     * Any binding other than these two throws, which can only happen if the layout set in onSetup
     * produces some other binding class.
     */
    private fun createViewsManager(binding: ViewDataBinding): FrontDoorViews =
        when (binding) {
            is HtgFrontDoorFragmentBinding -> FrontDoorViewsImpl(binding)
            is FrontDoorFragmentBinding -> FrontDoorViewsLegacyImpl(binding)
            else -> throw IllegalArgumentException("Unsupported ViewDataBinding")
        }

    private fun setupFrontDoorHeader(frontDoorViewsManager: FrontDoorViews) {
        // The Htg header needs only the views, while the default header also takes the fragment
        // and remote config.
        val frontDoorHeaderManager: FrontDoorHeaderManager =
            if (DesignConfig.isHtgDesign()) {
                HtgFrontDoorHeaderManager(frontDoorViewsManager)
            } else {
                DefaultFrontDoorHeaderManager(this, frontDoorViewsManager, remoteConfig)
            }

        // The top margin is refreshed each time insets are delivered for the root, so the header
        // follows status bar or cutout changes after binding.
        WindowInsetsObserver.observe(binding.root) { inset, _ ->
            frontDoorHeaderManager.setTopMargin(inset)
        }

        // Bound after the inset listener is registered.
        frontDoorHeaderManager.bind()
    }

    private fun setupKomootBanner() {
        // The host view's visibility is set from inside the composition, so it follows the banner
        // state on every recomposition and collapses to GONE when the banner is hidden.
        viewsManager.komootBanner.setThemedContent {
            val banner = viewModel().komootBannerState().collectAsState().value.banner

            viewsManager.komootBanner
                .setVisibility(if (banner.isVisible) View.VISIBLE else View.GONE)
            if (banner.isVisible) {
                // The sign-in, close and voucher actions go to the view model. Both the remove and
                // no-thanks buttons lead to the same close call.
                ComposeKomootBanner(
                    model = banner,
                    onShowInMapClick = { viewModel().onKomootBannerSignIn() },
                    onRemoveClick = { viewModel().onKomootBannerClose() },
                    onStartRouteClick = { viewModel().onKomootBannerVoucher() },
                    onNoThanksClick = { viewModel().onKomootBannerClose() },
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Combines the container, the banner view and the screen visibility into one boolean
            // stream. The filter and take(1) report at most one impression each time the view is
            // created, on the first true value.
            ContentVisibility(
                viewsManager.contentContainer,
                viewsManager.komootBanner,
                viewModel().observeVisibility(),
            )
                .observeVisibility()
                .asFlow()
                .filter { it }
                .take(1)
                .collect {
                    viewModel().onKomootBannerImpression()
                }
        }
    }

    private fun setupPopularRecycler(
        recyclerView: RecyclerView,
        appBarLayout: AppBarLayout,
        itemsPerScreen: Int,
    ) {
        // With the flag off, the popular list is left without an adapter, decoration or tracking.
        if (remoteConfig.isEnabled(Feature.PopularOffers)) {
            recyclerView.adapter = viewModel().popularAdapter()
            recyclerView.addItemDecoration(
                ItemSpacingDecoration.create(0, spacingPx()),
            )
            // Each drag start on this list is reported as a popular-offer swipe. Stream errors are
            // logged and never rethrown.
            settledPositions(recyclerView).subscribe(
                { viewModel().onPopularOfferSwipe() },
                { logError(it) },
            )

            // Nested scrolling is turned off so the horizontal list does not pass its scrolls up
            // to the scrolling parent.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)
            // Receives the pixel width from computeItemsPerScreen, not a count of items.
            viewModel().popularAdapter().setItemWidth(itemsPerScreen)
            Df.d_2(
                Df.g_2.START,
                1,
                resources.getInteger(R.integer.snap_velocity_medium),
            ).attachToRecyclerView(recyclerView)

            // Each visible position is wrapped as an OfferItem (with false as its second argument)
            // plus its position and the debug-overlay flag, and is reported under the "popular"
            // label.
            impressionsTracker.trackWithAppBarLabel(
                tracker,
                viewModel().trackingScreen(),
                recyclerView,
                appBarLayout,
                object : ImpressionItemProvider {
                    override fun getItem(position: Int): ImpressionItem =
                        FeedItemImpression(
                            OfferItem(
                                viewModel().popularAdapter().getOfferAt(position),
                                false,
                            ),
                            position,
                            localConfig.showImpressionDebug(),
                        )
                },
                viewModel().observeVisibility(),
                "popular",
            )
        }
    }

    private fun setupStoriesCarousel(
        recyclerView: RecyclerView,
        pageIndicator: ScrollingPagerIndicator,
        appBarLayout: AppBarLayout,
    ) {
        // Clicking a story item sends the view model to order details. The callback expects its
        // arguments to be BookingDetailsRequest.Params, and any other type makes the cast throw.
        val adapter = viewModel().storiesAdapter()
        adapter.attach(recyclerView, true) { arguments ->
            viewModel().navigate(openOrderDetailsRouteFactory.createRoute(OrderRoutes.OrderDetails((arguments as BookingDetailsRequest.Params).orderId)))
        }

        // Large screens allow 3 dots before the indicator starts scrolling its dots, and other
        // screens allow 2.
        pageIndicator.setVisibleDotThreshold(if (ScreenInfo.isLargeScreen()) 3 else 2)
        pageIndicator.attachToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(
            ItemSpacingDecoration.create(0, spacingPx()),
        )

        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        Df.d_2(
            Df.g_2.START,
            1,
            resources.getInteger(R.integer.snap_velocity_fast),
        ).attachToRecyclerView(recyclerView)

        // The page indicator follows the adapter's own visibility stream and is hidden with GONE
        // so it takes no space.
        adapter.observeVisibility()
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isVisible ->
                    pageIndicator.setVisibility(
                        if (isVisible) View.VISIBLE else View.GONE,
                    )
                },
                { logError(it) },
            )

        (adapter.promotions as ObservableList<Any?>).addOnListChangedCallback(
            object : ListChangedCallback() {
                // Items inserted at position 0 change the page the indicator counts from, so it is
                // reattached. Every insertion then resets the indicator to the first page.
                override fun onItemRangeInserted(
                    sender: ObservableList<Any?>,
                    positionStart: Int,
                    itemCount: Int,
                ) {
                    if (positionStart == 0) {
                        pageIndicator.reattach()
                    }
                    pageIndicator.setCurrentPosition(0)
                }

                // Only a removal from the end of a non-empty list moves the view. For example,
                // removing the last 2 of 5 items gives positionStart 3 and a new size of 3, so the
                // list scrolls to and marks position 2. Removals in the middle, or ones that empty
                // the list, move nothing.
                override fun onItemRangeRemoved(
                    sender: ObservableList<Any?>,
                    positionStart: Int,
                    itemCount: Int,
                ) {
                    if (sender.isNotEmpty() && sender.size == positionStart) {
                        recyclerView.smoothScrollToPosition(positionStart - 1)
                        pageIndicator.setCurrentPosition(positionStart - 1)
                    }
                }
            },
        )

        impressionsTracker.trackWithAppBarLabel(
            tracker,
            viewModel().trackingScreen(),
            recyclerView,
            appBarLayout,
            object : ImpressionItemProvider {
                // Out-of-range positions give null through getOrNull. A non-null promotion that is
                // not an ImpressionItem makes the cast throw.
                override fun getItem(position: Int): ImpressionItem? =
                    adapter.promotions.getOrNull(position) as ImpressionItem?
            },
            viewModel().observeVisibility(),
            null,
        )
    }

    /**
     * The adapter comes from the view model. Drag starts are reported as recent-search swipes.
     */
    private fun setupTopRatedList(recyclerView: RecyclerView) {
        recyclerView.adapter = viewModel().topRatedAdapter()
        recyclerView.addItemDecoration(ItemSpacingDecoration.create(0, spacingPx()))

        settledPositions(recyclerView).subscribe(
            { viewModel().onRecentSearchSwipe() },
            { logError(it) },
        )
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
    }

    private fun setupExploreSection(
        storyAdapter: StoryAdapterFactory.StoryTheme,
        recyclerView: RecyclerView,
        appBarLayout: AppBarLayout,
        exploreSectionVisibility: ObservableInt,
        impressionsManager: NestedItemsImpressionsTracker,
        userMotivatedStories: LiveData<List<StoryModel>>,
    ) {
        // The tracker is told the screen before any scroll or visibility event reaches it.
        impressionsManager.setScreen(viewModel().trackingScreen())

        viewLifecycleOwner.lifecycleScope.launch {
            // Every scroll change makes the nested tracker re-check which inner items are on
            // screen.
            ScrollObservables.scrollChanges(recyclerView)
                .asFlow()
                .collect {
                    impressionsManager.onScrolled(recyclerView)
                }
        }

        // A new adapter is built each time the view is created. Both callbacks open the item's
        // deep link before the view model records the click or the share.
        val adapter =
            FeedAdapter().also { adapter ->
                StoryAdapterFactory.registerDelegates(
                    adapter,
                    impressionsManager,
                    storyAdapter,
                    linkClickCallback = { model, i ->
                        openDeepLink(i)
                        viewModel().onStoryElementClick(model, i)
                    },
                    ctaButtonClickCallback = { model, i ->
                        openDeepLink(i)
                        viewModel().onStoryElementShare(model, i)
                    },
                )
            }

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ItemSpacingDecoration.create(0, spacingPx()))
        Df.d_2(
            Df.g_2.START,
            1,
            resources.getInteger(R.integer.snap_velocity_medium),
        ).attachToRecyclerView(recyclerView)

        // Each emission replaces the whole list, and observation stops with the view lifecycle.
        userMotivatedStories.observe(viewLifecycleOwner) { userStories ->
            adapter.items = userStories
            // The whole list is rebound after the items are replaced.
            adapter.notifyDataSetChanged()
        }

        // The int is passed straight to setVisibility, so the field must hold View visibility
        // constants such as View.VISIBLE or View.GONE.
        DataBindingObservables
            .fromInt(exploreSectionVisibility)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visibility ->
                recyclerView.setVisibility(
                    visibility,
                )
            }

        impressionsTracker.trackScrollAndAppBar(
            viewModel().tracker(),
            viewModel().trackingScreen(),
            recyclerView,
            appBarLayout,
            object : ImpressionItemProvider {
                // Checked against the size of the current LiveData value, so positions beyond the
                // list, or any position before the first emission, give null rather than throwing.
                override fun getItem(position: Int): ImpressionItem? =
                    if (position < (userMotivatedStories.value?.size ?: 0)) {
                        val storyModel = userMotivatedStories.value?.get(position)!!
                        FeedItemImpression(storyModel, position, localConfig.showImpressionDebug())
                    } else {
                        null
                    }
            },
            viewModel().observeVisibility(),
        )

        // Screen visibility is forwarded to the nested tracker so it can pause or resume counting
        // inner-item impressions.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel().observeVisibility()
                .asFlow()
                .collect {
                    impressionsManager.setVisible(it)
                }
        }
    }

    private fun setupTileRecycler(
        recyclerView: RecyclerView,
        appBarLayout: AppBarLayout,
        itemsPerScreen: Int,
    ) {
        // With the grid flag on, tiles are laid out 2 per row with 16 dp grid spacing and tracked
        // without a label. Otherwise they form a horizontal snapping row sized by itemsPerScreen
        // and tracked with a null label.
        if (remoteConfig.isEnabled(Feature.TileGrid)) {
            // Orientation 1 is vertical, and the last argument keeps the layout unreversed.
            recyclerView.layoutManager = GridLayoutManager(context, 2, 1, false)
            recyclerView.addItemDecoration(
                GridSpacingDecoration(2, DimensionUtils.dpToPx(requireActivity(), 16), false),
            )
            viewModel().tilesAdapter().itemWidth = -1
            impressionsTracker.trackScrollAndAppBar(
                tracker,
                viewModel().trackingScreen(),
                recyclerView,
                appBarLayout,
                object : ImpressionItemProvider {
                    override fun getItem(position: Int): ImpressionItem {
                        // Looks up the tile at the position directly, so the tracker must only ask
                        // for positions the adapter holds.
                        val destination = viewModel().tilesAdapter().getItem(position)
                        return FeedItemImpression(destination, position, localConfig.showImpressionDebug())
                    }
                },
                viewModel().observeVisibility(),
            )
        } else {
            recyclerView.layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )

            recyclerView.addItemDecoration(
                ItemSpacingDecoration.create(0, spacingPx()),
            )
            viewModel().tilesAdapter().itemWidth = itemsPerScreen
            Df.d_2(
                Df.g_2.START,
                1,
                resources.getInteger(R.integer.snap_velocity_medium),
            ).attachToRecyclerView(recyclerView)

            impressionsTracker.trackWithAppBarLabel(
                tracker,
                viewModel().trackingScreen(),
                recyclerView,
                appBarLayout,
                object : ImpressionItemProvider {
                    override fun getItem(position: Int): ImpressionItem {
                        val destination = viewModel().tilesAdapter().getItem(position)
                        return FeedItemImpression(destination, position, localConfig.showImpressionDebug())
                    }
                },
                viewModel().observeVisibility(),
                null,
            )
        }

        // Set after either branch has configured the layout manager and decoration. Drag starts on
        // the tiles count as popular-destination swipes in both layouts.
        recyclerView.adapter = viewModel().tilesAdapter()
        settledPositions(recyclerView).subscribe(
            { viewModel().onPopularDestinationSwipe() },
            { logError(it) },
        )
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
    }

    private fun setupRecentlyViewed(
        recyclerView: RecyclerView,
        appBarLayout: AppBarLayout,
        itemsPerScreen: Int,
    ) {
        // The adapter is owned by the view model, so it is the same instance the item width and
        // the impression provider read from.
        recyclerView.adapter = viewModel().recentlyViewedAdapter()
        recyclerView.addItemDecoration(
            ItemSpacingDecoration.create(0, spacingPx()),
        )
        settledPositions(recyclerView).subscribe(
            { viewModel().onRecentOfferSwipe() },
            { logError(it) },
        )

        ViewCompat.setNestedScrollingEnabled(recyclerView, false)

        viewModel().recentlyViewedAdapter().setItemWidth(itemsPerScreen)
        Df.d_2(
            Df.g_2.START,
            1,
            resources.getInteger(R.integer.snap_velocity_medium),
        ).attachToRecyclerView(recyclerView)

        // Reported under the "recent" label, with each offer wrapped the same way as in the
        // popular list.
        impressionsTracker.trackWithAppBarLabel(
            tracker,
            viewModel().trackingScreen(),
            recyclerView,
            appBarLayout,
            object : ImpressionItemProvider {
                override fun getItem(position: Int): ImpressionItem =
                    FeedItemImpression(
                        OfferItem(
                            viewModel().recentlyViewedAdapter().getOfferAt(position),
                            false,
                        ),
                        position,
                        localConfig.showImpressionDebug(),
                    )
            },
            viewModel().observeVisibility(),
            "recent",
        )
    }

    private fun setupWishlistSection(
        recyclerView: RecyclerView,
        textTitle: TextView,
        appBarLayout: AppBarLayout,
        visibilityManager: FrontDoorVisibilityManager,
        itemsPerScreen: Int,
    ) {
        // Unlike the other offer lists, this adapter is created here and belongs to this view, so
        // the impression provider and the wishlist observer capture this local instance.
        val adapter = WishlistAdapter(viewModel(), 203, compositionPriceStateFactory)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            ItemSpacingDecoration.create(0, spacingPx()),
        )
        settledPositions(recyclerView).subscribe(
            { viewModel().onWishlistOfferSwipe() },
            { logError(it) },
        )

        ViewCompat.setNestedScrollingEnabled(recyclerView, false)

        adapter.setItemWidth(itemsPerScreen)
        Df.d_2(
            Df.g_2.START,
            1,
            resources.getInteger(R.integer.snap_velocity_medium),
        ).attachToRecyclerView(recyclerView)

        impressionsTracker.trackWithAppBarLabel(
            tracker,
            viewModel().trackingScreen(),
            recyclerView,
            appBarLayout,
            object : ImpressionItemProvider {
                // Reported under the "wishlist" label, wrapping the adapter's offer at the
                // position.
                override fun getItem(position: Int): ImpressionItem? =
                    FeedItemImpression(
                        OfferItem(
                            adapter.getOfferAt(position),
                            false,
                        ),
                        position,
                        localConfig.showImpressionDebug(),
                    )
            },
            viewModel().observeVisibility(),
            "wishlist",
        )

        // Every wishlist item is cast to OfferItem, so any other item type throws. A null title
        // falls back to the default favorites title resource.
        viewModel().wishlist().observe(viewLifecycleOwner) { newItems ->
            val offers = newItems.items.map { (it as OfferItem).offer }
            // The adapter's offers are replaced and the whole list is rebound on each emission.
            adapter.setOffers(offers)
            adapter.notifyDataSetChanged()

            textTitle.text =
                newItems.title
                    ?: getString(R.string.app_wishlist_favorite_title)
        }

        // The title and the list share one visibility value, so they always show and hide
        // together.
        DataBindingObservables
            .fromInt(visibilityManager.recentWishlistVisibility)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                textTitle.setVisibility(value)
                recyclerView.setVisibility(value)
            }
    }

    private fun observeResultRoutes() {
        // Results from the new-search form update the search parameters.
        NewSearchResultRoute.observe(this, NewSearchRouteFactory.FormType.NEW_SEARCH) { result ->
            viewModel().onSearchParamsChanged(result.searchParams)
        }

        // Return-location results registered under the NEW_SEARCH key go to the view model.
        returnLocationResultRouteFactory
            .register(this, ReturnLocationResultRouteFactory.Key.NEW_SEARCH) { result ->
                viewModel().onReturnLocationResult(result)
            }

        guestsResultRouteFactory
            .register(this, GuestsResultRouteFactory.Key.FD) {
                viewModel().onGuestsResult(it)
                // With flag 0, the back stack is popped down to the TabsFragment entry and that
                // entry stays, which closes the screens opened on top of it.
                requireActivity().supportFragmentManager.popBackStack(TabsFragment::class.java.name, 0)
            }
    }

    private fun logError(throwable: Throwable) {
        // All errors from this screen are logged under the front-door category.
        logException(throwable, AppErrorCategory.frontDoor)
    }

    private fun showLocalizedError(
        view: View,
        throwable: Throwable,
    ) {
        // The error is localized before it is logged and shown. The snackbar's retry action passes
        // its argument back to the view model.
        val localizedError = ErrorLocalizer.localize(requireActivity(), throwable)
        logError(localizedError)
        ErrorSnackbar
            .make(view, localizedError) {
                viewModel().onRetry(it)
            }.show()
    }

    // Card width that fits the whole cards plus the configured peeking part of the next one on screen.
    private fun computeItemsPerScreen(): Int {
        // Screen width minus the list's horizontal padding from resources.
        val screenWidth =
            ScreenUtils.screenWidth(requireActivity().windowManager) - horizontalPadding()

        // Integer division, so only whole cards count. For example, at 3x density a card is 750 +
        // 48 = 798 px, and 1032 px of usable width gives 1.
        val itemsCount =
            screenWidth / computeCardWidth()

        // Adds the configured peeking fraction to the whole-card count. For example, 1 + 0.25 =
        // 1.25.
        val spaceBetweenItems = (itemsCount + localConfig.peekingItemFraction()).toDouble()

        // The spacing for each whole card is removed before dividing. For example, (1032 − 1 × 48)
        // / 1.25 = 787.2, which rounds to 787 px.
        return Math.round((screenWidth - (itemsCount * spacingPx())) / spaceBetweenItems).toInt()
    }

    /**
     * 250 dp plus one spacing gap, in pixels, so the whole-card count above allows for the gap
     * after each card.
     */
    private fun computeCardWidth(): Int = DimensionUtils.dpToPx(requireActivity(), 250) + spacingPx()

    /**
     * 16 dp in pixels. This is the gap used by every item decoration on this screen and by the
     * width calculation.
     */
    private fun spacingPx(): Int = DimensionUtils.dpToPx(requireActivity(), 16)

    private fun horizontalPadding(): Int =
        resources.getDimensionPixelSize(R.dimen.padding_fd_rv_horizontal)

    /**
     * The base class handles the change first, then the view model is told, which drives the
     * observeVisibility streams used for impressions.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        viewModel().onVisibilityChanged(visible)
    }

    /**
     * Pending transitions on the root are ended when the fragment stops, so no animation keeps
     * running against a stopped view.
     */
    override fun onStop() {
        super.onStop()
        (viewsManager.root as? ViewGroup)?.let(TransitionManager::endTransitions)
    }

    override fun onDestroyView() {
        // The view manager's disposables are released before the base class tears down the view.
        viewsManager.disposables().dispose()

        super.onDestroyView()
    }

    /**
     * Acts only when the current tab page is the front-door page, and does nothing for any other
     * page.
     */
    override fun onTabAction() {
        (tabPage as? SearchTab.FrontDoorPage)?.openFrontDoor()
    }

    private fun openDeepLink(url: String) {
        // The string is parsed as it is. The action is posted through the activity action store,
        // and any error the resolver reports is logged.
        val deeplinkUrl = Uri.parse(url)

        activityActionHandler.postActivityAction(
            resolveDeepLinkActivityActionFactory.create(deeplinkUrl, false) {
                logError(it)
            },
        )
    }

    // Emits whenever the user starts dragging the list.
    private fun settledPositions(recyclerView: RecyclerView) =
        recyclerView
            .scrollStateChanges()
            .distinctUntilChanged()
            .filter { it == RecyclerView.SCROLL_STATE_DRAGGING }
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))

    companion object {
        // The fragment is always created with an empty arguments bundle.
        fun newInstance(): FrontDoorFragment {
            val args = Bundle()
            val fragment = FrontDoorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
