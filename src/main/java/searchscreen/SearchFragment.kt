/*
 * Hosts the search results screen and builds the list, header and error handling around a search
 * view model that is created once and kept across view recreation. bindView wires everything in
 * order: activity results, the Compose header, then the RecyclerView's layout manager, decoration,
 * scroll and visibility tracking, and impression reporting. onDestroyView detaches the list parts
 * again. Result routes from the map, location, calendar, filter, comparison and guests screens are
 * registered once in onCreate and pass their values to the view model. The list's scroll offset
 * flows through a MutableStateFlow into the header, which raises its elevation once the list
 * leaves the top.
 */
package searchscreen

import app.navigation.ActivityResultController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R as AppR
import base.BaseViewModelFragment
import app.bottombar.BottomNavigationScrollHandler as BottomNavigationBarScrollOffsetHandler
import calendarresult.CalendarRoutes
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.ui.screens.main.tabs.SearchTab
import com.teldevo.ui.screens.search.ComparisonManager as SearchFragmentViewModelDelegate
import com.teldevo.ui.screens.search.SearchMviViewModel as SearchInnerViewModel
import com.teldevo.ui.screens.search.SearchViewModel
import com.teldevo.ui.views.ErrorSnackbar
import compareresult.CompareResultRoute
import comparison.ComparisonUiHelper
import app.injection.LocalConfig
import contenttracking.ContentTrackingItem
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import databinding.SearchFragmentBinding
import decoration.OfferItemDecoration
import ui.theme.AppTheme
import designsystem.ThemeProvider
import designsystem.localizedString
import di.HasInjector
import app.errors.logging.ErrorLocalizer
import app.injection.SerpAutoHideBarsInteractor
import errors.reportError
import extensions.resolve as getColorCompat
import extensions.readOnly
import feed.FeedItem
import feedviews.FullWidthItem
import filtericon.filterIcon24
import filterresult.FilterResultRoute
import app.context.factory.ItemSpanSizeLookup as ColumnSpanSizeLookup
import app.context.factory.SearchSpanSizeLookup as OfferColumnSpanSizeLookup
import ui.shared.composition.CompositionSearchHeaderPill as HeaderPill
import ui.shared.composition.SearchHeaderMapper as SearchHeaderDataMapper
import icons.filterIcon
import icons.mapIcon
import imagesize.ImageSizeProvider
import impressions.NestedRecyclerImpressionsTracker
import injection.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import liststate.ListStateSaver
import listtracking.trackListImpressions
import login.LoginRoute
import mapicon.mapIcon24
import app.mainviewmodel.mainViewModelDelegate as lazyNavigator
import offerlist.GridConfig
import offerlist.OfferPreloadModelProvider
import app.tracking.impression.FeedItemImpression as OfferTrackingItem
import preloading.ListPreloader
import routes.CalendarResultRouteFactory
import routes.CompareRoute
import routes.GuestsResultRouteFactory
import routes.ResultMapRouteFactory
import routes.ReturnLocationResultRouteFactory
import rxextensions.toObservable
import screenlifecycle.ScreenLifecycleEvent
import theme.ThemeConfig as SystemBarsConfig
import theme.CurrentThemeInteractor
import viewtracking.Impression as TrackableItem
import tracking.Tracker
import impressiontracking.ItemProvider
import ui.R
import app.services.ViewModelFactoryRegistry as SavedViewModelFactory
import app.services.savedViewModel as savedViewModels
import visibility.VisibilityListener
import visibility.VisibilityState
import visibility.VisibilityMonitor as VisibilityTracker
import searchscreen.ComparisonItemsStorage as SearchPageViewModel
import searchscreen.SearchRouteDestination as SearchFragmentArgs
import wishlist.WishListEvent
import wishlist.WishListUiHelper

class SearchFragment :
    BaseViewModelFragment<SearchTab.SearchPage, SearchViewModel, SearchFragmentBinding>(),
    HasInjector {
    private var autoHideEnabled: Boolean = false
    /**
     * Updated on every visibility change; the app bar offset listener ignores offsets while this
     * is false.
     */
    private var isVisibleToUser: Boolean = false

    @Inject
    lateinit var searchHeaderDataMapper: SearchHeaderDataMapper

    @Inject
    lateinit var searchHeaderHelper: SearchHeaderHelper

    @Inject
    lateinit var currentThemeInteractor: CurrentThemeInteractor

    @Inject
    lateinit var returnLocationResultRouteFactory: ReturnLocationResultRouteFactory

    @Inject
    lateinit var resultMapRouteFactory: ResultMapRouteFactory

    @Inject
    lateinit var guestsResultRouteFactory: GuestsResultRouteFactory

    @Inject
    lateinit var bottomNavigationBarScrollOffsetHandler: BottomNavigationBarScrollOffsetHandler

    @Inject
    lateinit var serpAutoHideBarsInteractor: SerpAutoHideBarsInteractor

    /**
     * Kept so that a shown snackbar can be dismissed before the next error replaces it.
     */
    private var errorSnackbar: ErrorSnackbar? = null

    @Inject
    lateinit var localConfig: LocalConfig

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var activityResultController: ActivityResultController

    @Inject
    internal lateinit var searchViewModelFactory: SearchViewModelFactory

    @Inject
    lateinit var savedViewModelFactory: SavedViewModelFactory

    @Inject
    lateinit var comparisonUiHelper: ComparisonUiHelper

    @Inject
    lateinit var wishListUiHelper: WishListUiHelper

    /**
     * Created in bindView for the current list; until then it is null, so saving and restoring
     * state do nothing.
     */
    private var viewStateHelper: ListStateSaver? = null

    @Inject
    lateinit var nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker

    /**
     * Held so that onDestroyView can release it together with the view.
     */
    private var itemDecoration: OfferItemDecoration? = null

    private val navigator by lazyNavigator()

    /**
     * Both come from the same saved view model factory and are passed into the search view model
     * when it is first created.
     */
    private val searchPageViewModel by savedViewModels(SearchPageViewModel::class) {
        savedViewModelFactory
    }
    private val searchInnerViewModel by savedViewModels(SearchInnerViewModel::class) {
        savedViewModelFactory
    }

    override val kClass: KClass<SearchTab.SearchPage> = SearchTab.SearchPage::class

    /**
     * Both theme configs return the same lazily built config, so the primary and secondary system
     * bars share one colour.
     */
    override val secondaryThemeConfig: SystemBarsConfig get() = backgroundDecorationDelegate

    override val primaryThemeConfig: SystemBarsConfig get() = backgroundDecorationDelegate

    override val isEnabled: Boolean
        get() = autoHideEnabled

    private val pageScrollListener = ImageSizeProvider()

    private val backgroundDecorationDelegate by lazy {
        // With auto-hide on, the bars get the grey background at alpha 127 of 255, about half
        // opaque; otherwise they are fully transparent.
        val color =
            if (serpAutoHideBarsInteractor.shouldAutoHide(resources)) {
                ColorUtils.setAlphaComponent(getColorCompat(R.color.gray_background), 127)
            } else {
                Color.TRANSPARENT
            }

        SystemBarsConfig(color)
    }

    override val androidInjectorOrNull: AndroidInjector<Any>
        get() = androidInjector

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun setContentLayout(context: Context) {
        setLayoutRes(AppR.layout.search_fragment)
    }

    /**
     * Each visibility change fully expands the app bar and resets the bottom navigation offset, so
     * a shown tab starts with its bars in place; the view model may not exist yet, hence the
     * null-safe call.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        isVisibleToUser = isVisible
        expandAppBarNow()
        bottomNavigationBarScrollOffsetHandler.reset()
        viewModelOrNull?.onVisibilityChanged(isVisible)
        super.onVisibilityChanged(isVisible)
    }

    override fun onResume() {
        super.onResume()
        refreshScreen()
    }

    /**
     * Missing arguments throw IllegalStateException. The view model is created only on the first
     * bind, and later binds after view recreation reuse it, so its adapter outlives each view.
     */
    override fun bindView(binding: SearchFragmentBinding) {
        val searchArgs =
            arguments?.let { SearchFragmentArgs.fromBundle(it) } ?: throw IllegalStateException()
        if (viewModelOrNull == null) {
            initViewModel(
                searchViewModelFactory.createSearchViewModel(
                    this,
                    navigator,
                    searchArgs,
                    SearchFragmentViewModelDelegate(searchPageViewModel),
                    nestedRecyclerImpressionsTracker,
                    searchInnerViewModel,
                ),
            )
        }

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again with the next bindView.
        viewLifecycleOwner.lifecycleScope.launch {
            activityResultController.results.collect(ActivityResultCollector(this@SearchFragment))
        }

        // False while the list sits at its top; the scroll listener below sets it, and both the
        // Compose header and the View app bar read it for their elevation.
        val appBarFlow = MutableStateFlow(false)
        setupSearchBar(binding, appBarFlow.readOnly())

        setHasOptionsMenu(true)

        viewStateHelper = ListStateSaver(binding.rvSearchList)
        // The tracker gets its screen before the list and the visibility flow start feeding it.
        nestedRecyclerImpressionsTracker.setScreen(viewModel.trackingScreen)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeVisibility().asFlow()
                .collect(BottomBarVisibilityCollector(this@SearchFragment))
        }
        binding.rvSearchList.run {
            // Grid or linear depending on GridConfig; both are LinearLayoutManager, which the
            // scroll helpers rely on.
            layoutManager = this@SearchFragment.getLayoutManager()
            adapter = viewModel.getImpressionsHelper().adapter
            // Registered here and removed in onDestroyView, because the adapter outlives the view.
            adapter?.registerAdapterDataObserver(keepAtTop)

            // The lambda marks the positions whose item is a FullWidthItem.
            val decoration = OfferItemDecoration(this) {
                viewModel.getImpressionsHelper().getItem(it) is FullWidthItem
            }
            itemDecoration = decoration
            addItemDecoration(decoration)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    nestedRecyclerImpressionsTracker.onScrolled(recyclerView)

                    // Any offset above zero means the list has left its top: at offset 0 the flag
                    // is false and the header stays flat, and at offset 1 it becomes true.
                    val backgroundActive = binding.rvSearchList.computeVerticalScrollOffset() > 0
                    appBarFlow.value = backgroundActive
                }
            })
        }

        val itemHelper: VisibilityTracker =
            VisibilityTracker().apply {
                setListener(
                    object : VisibilityListener {
                        override fun onVisibilityChanged(
                            viewHolder: RecyclerView.ViewHolder,
                            visibilityState: VisibilityState,
                        ) {
                            // No offer visibility is reported while the view model holds an error.
                            if (viewModel.error.get() != null) return
                            // Only VISIBLE and INVISIBLE reach the view model, as true and false;
                            // other states are dropped, and so are positions without an offer
                            // item.
                            if (visibilityState == VisibilityState.VISIBLE || visibilityState == VisibilityState.INVISIBLE) {
                                viewModel.getImpressionsHelper().getOfferItem(viewHolder.bindingAdapterPosition)?.let { feedItem ->
                                    viewModel.onOfferVisibility(feedItem, visibilityState == VisibilityState.VISIBLE)
                                }
                            }
                        }
                    },
                )
            }
        itemHelper.attach(binding.rvSearchList)
        val impressionTracker = viewModel.getImpressionsHelper()
        val contextWrapper = OfferPreloadModelProvider(requireContext(), impressionTracker)

        val scrollThreshold = 10
        binding.rvSearchList.addOnScrollListener(
            ListPreloader(
                Glide.with(this),
                contextWrapper,
                pageScrollListener,
                scrollThreshold,
            ),
        )

        // Errors are bound to the screen's DESTROY event and handled on the main thread. They are
        // throttled with throttleLast, so within each throttle_error_duration window in
        // milliseconds only the latest error is shown, and a burst of failures gives one snackbar.
        // Failures of the stream itself are only logged.
        viewModel.error
            .toObservable()
            .compose(bindUntilEvent(ScreenLifecycleEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleLast(
                resources.getInteger(R.integer.throttle_error_duration).toLong(),
                TimeUnit.MILLISECONDS,
            )
            .subscribe(Consumer { handleError(it) }, { logError(it) })

        // Each tracked position is mapped to an impression item, or to null, which leaves it
        // untracked.
        tracker.trackListImpressions(
            viewModel.trackingScreen,
            binding.rvSearchList,
            object : ItemProvider {
                override fun getItem(position: Int): TrackableItem? {
                    // Offer items are checked first and are reported with the position from
                    // positionOfItemId, not with the adapter position passed in.
                    val feedItem = viewModel.getImpressionsHelper().getOfferItem(position)
                    if (feedItem != null) {
                        return OfferTrackingItem(
                            feedItem,
                            viewModel.getImpressionsHelper().positionOfItemId(feedItem.id),
                            localConfig.isTrackingLogEnabled(),
                        )
                    }
                    // Rows that aren't a FeedItem give a null type and fall through to null.
                    val item = viewModel.getImpressionsHelper().getItem(position) as? FeedItem
                    val type = item?.type
                    // Offer lists and promotions become offer impressions at the adapter position,
                    // content blocks become content impressions, and every other type is skipped.
                    return when {
                        type != null && (type.isOfferList() || type.isPromotion()) ->
                            OfferTrackingItem(item!!, position, localConfig.isTrackingLogEnabled())
                        type != null && type.isContentBlock() -> ContentTrackingItem(item!!, position)
                        else -> null
                    }
                }
            },
            viewModel.observeVisibility(),
        )

        // Shows the comparison count whenever the list changes, including a count of zero.
        viewModel.getComparisonItems().observe(viewLifecycleOwner, FunctionObserver<List<Any>> {
            comparisonUiHelper.showComparisonCount(requireContext(), it.size)
        })

        observeHeaderState()
    }

    private fun setupSearchBar(
        binding: SearchFragmentBinding,
        appBarFlow: StateFlow<Boolean>,
    ) {
        // In auto-hide mode, the app bar's collapse drives the bottom navigation bar, and
        // wish-list events of the search offers pull the app bar back into view.
        if (serpAutoHideBarsInteractor.shouldAutoHide(resources)) {
            binding.appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                    if (!isVisibleToUser) return@OnOffsetChangedListener
                    // Fraction of the app bar scrolled away: an offset of -60 with a scroll range
                    // of 120 gives 0.5, a fully collapsed bar gives 1 and a fully shown bar gives
                    // 0.
                    val offsetLimit: Float = abs(verticalOffset).toFloat() /
                        appBar.totalScrollRange
                    bottomNavigationBarScrollOffsetHandler.onOffsetChanged(offsetLimit)
                },
            )

            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getSearchOffersWishListEvents()
                    .collect(AppBarExpandCollector(this@SearchFragment))
            }
        }

        val appBarLayoutParams = binding.rvCollapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // SCROLL lets the bar scroll off with the list, ENTER_ALWAYS brings it back on any upward
        // scroll, and SNAP settles it fully shown or fully hidden; without auto-hide the bar stays
        // fixed.
        appBarLayoutParams.scrollFlags =
            if (serpAutoHideBarsInteractor.shouldAutoHide(resources)) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            } else {
                AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            }
        // Assigning the params back is what makes the view take the new flags.
        binding.rvCollapsingToolbarLayout.layoutParams = appBarLayoutParams
        binding.composeHeader.setContent {
            // Null until the header LiveData delivers a value.
            val headerData by viewModel.getHeaderLiveData().observeAsState()
            val resources = LocalContext.current.resources
            // Recomputed whenever the header data or the resources change, which replaces the
            // previous state object.
            val headerState =
                remember(
                    headerData,
                    resources,
                ) {
                    mutableStateOf(searchHeaderDataMapper.toSearchHeaderData(headerData, resources))
                }

            // With no header data yet, no pills are shown.
            val pills =
                headerData?.let {
                    // The compare pill exists only when at least one offer is compared; a count of
                    // 0 leaves it out of the list.
                    val offerCountPill =
                        it.comparedOfferCount.takeIf { count -> count > 0 }?.let { count ->
                            HeaderPill(
                                text = localizedString(R.string.app_offer_comparison_compare),
                                amount = count,
                                isSelected = true,
                                onClick = CompareClickReference(viewModel),
                            )
                        }
                    // A missing filters object counts as 0, which also leaves the filter pill
                    // unselected.
                    val filtersCount = it.filters?.filtersCount ?: 0
                    // The order is compare, filters, map; the filter and map pills are present
                    // whenever header data exists.
                    listOfNotNull(
                        offerCountPill,
                        HeaderPill(
                            AppTheme.icons.filterIcon.filterIcon24,
                            localizedString(R.string.app_serp_filter_and_sort),
                            filtersCount,
                            filtersCount > 0,
                            FilterClickReference(viewModel),
                        ),
                        HeaderPill(
                            icon = AppTheme.icons.mapIcon.mapIcon24,
                            text = localizedString(R.string.app_list_show_map),
                            onClick = MapClickReference(this@SearchFragment),
                        ),
                    )
                } ?: emptyList()

            // Survives recreation through rememberSaveable and starts as shown.
            val showFilter = rememberSaveable(init = VisibilityStateFactory)
            // The filter visibility is synced with the list only when auto-hide is off.
            if (!serpAutoHideBarsInteractor.shouldAutoHide(resources)) {
                searchHeaderHelper.SyncWithList(binding.rvSearchList, showFilter)
            }

            val isDarkTheme = currentThemeInteractor.isDarkTheme()
            ThemeProvider.Provide(ThemeProvider.colors(isDarkTheme)) {
                SearchBar(
                    appBarFlow,
                    binding,
                    resources,
                    binding,
                    showFilter,
                    this@SearchFragment,
                    pills,
                    headerState,
                )
            }
        }
    }

    /**
     * Called on each visibility change and, in auto-hide mode, on each wish-list event of the
     * search offers.
     */
    internal fun expandAppBarNow() {
        binding.appBarLayout.setExpanded(true)
    }

    /**
     * Result routes are registered here, once per fragment instance, so view recreation through
     * bindView does not register them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindResultRoutes()
    }

    /**
     * Injection comes before super.onAttach, so injected fields such as the route factories used
     * in onCreate are set before the rest of the lifecycle runs.
     */
    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
    }

    private fun bindResultRoutes() {
        // A key selected on the map is scrolled to only after the adapter reloads; the section is
        // refreshed either way.
        resultMapRouteFactory.register(this, ResultMapRouteFactory.Key.SERP) {
            it.selectedItemKey?.let { key ->
                scrollAfterAdapterLoad(key)
            }
            viewModel.refreshSection()
        }
        returnLocationResultRouteFactory.register(this, ReturnLocationResultRouteFactory.Key.UPDATE) {
            viewModel.openLocationChange(it.args)
        }
        // Calendar results go through applyParams, while filter and guests results both go through
        // applySearchParams.
        CalendarRoutes.resultRoute.register(this, CalendarResultRouteFactory.Key.SERP) {
            viewModel.applyParams(it.value)
        }
        FilterResultRoute.factory.register(this, FilterResultRoute.Key.SERP) {
            viewModel.applySearchParams(it.value)
        }
        CompareResultRoute.factory.register(this, CompareRoute.Key.SERP) {
            viewModel.setComparisonItems(it.value)
        }
        guestsResultRouteFactory.register(this, GuestsResultRouteFactory.Key.SERP) {
            viewModel.applySearchParams(it.searchParams)
        }
    }

    /**
     * Rows that come in above the first one shown (the ranking notice above the loader, the offers
     * of a new search) keep a list that was at its top there: the layout manager would otherwise
     * stay on the row it showed first and leave them out of sight above.
     */
    private val keepAtTop =
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // canScrollVertically(-1) is false only when nothing lies above the shown rows, so
                // a list the user has scrolled down is left where it is.
                if (positionStart == 0 && !binding.rvSearchList.canScrollVertically(-1)) binding.rvSearchList.scrollToPosition(0)
            }
        }

    /**
     * Both scroll helpers put the target row at the very top with offset 0. They do nothing when
     * there is no linear layout manager or the fragment has no activity, and they return the
     * position either way.
     */
    private fun scrollToFeedItemId(feedItemId: Long): Int {
        val itemPosition = viewModel.getImpressionsHelper().positionOfItemId(feedItemId)
        val searchLinearLayoutManager = binding.rvSearchList.layoutManager as LinearLayoutManager?
        if (searchLinearLayoutManager != null && activity != null) {
            searchLinearLayoutManager.scrollToPositionWithOffset(itemPosition, 0)
        }

        return itemPosition
    }

    private fun scrollToFeedItemKey(searchFeedItem: String): Int {
        val itemPosition = viewModel.getImpressionsHelper().positionOfKey(searchFeedItem)
        val searchLinearLayoutManager = binding.rvSearchList.layoutManager as LinearLayoutManager?
        if (searchLinearLayoutManager != null && activity != null) {
            searchLinearLayoutManager.scrollToPositionWithOffset(itemPosition, 0)
        }

        return itemPosition
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only a successful feed-item result scrolls the list, and a missing id extra comes
        // through as -1. This method is reached through ActivityResultCollector as well as through
        // the framework.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FEED_ITEM) {
            val offerItemId = data!!.getLongExtra(EXTRA_FEED_ITEM_ID, -1L)
            scrollToFeedItemId(offerItemId)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showErrorSnackbar(error: LocalizedException) {
        val snackbar =
            ErrorSnackbar.make(
                binding.root,
                error,
            ) { v -> onErrorViewClick(v) }
        // Stored so that dismissErrorSnackbar can close it later.
        errorSnackbar = snackbar
        snackbar.show()
    }

    private fun onErrorViewClick(view: View) {
        // The retry runs one second after the tap, posted on the tapped view.
        view.postDelayed({ retrySearch() }, 1000L)
    }

    private fun retrySearch() {
        viewModel.retrySearch()
    }

    // Scrolls to the item once the adapter holds more than one item.
    private fun scrollAfterAdapterLoad(searchFeedItem: String) {
        // With no adapter attached, nothing is registered and no scroll happens.
        binding.rvSearchList.adapter?.apply {
            registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    // Only full onChanged calls count; range insertions don't trigger the check.
                    override fun onChanged() {
                        super.onChanged()

                        val currentAdapter = binding.rvSearchList.adapter
                        if (currentAdapter != null && currentAdapter.itemCount > 1) {
                            // The observer removes itself before scrolling, so each call scrolls
                            // at most once.
                            binding.rvSearchList.adapter?.unregisterAdapterDataObserver(this)
                            scrollToFeedItemKey(searchFeedItem)
                        }
                    }
                },
            )
        }
    }

    /**
     * Observes wish-list events for the view's lifetime: additions and removals redraw the whole
     * list and show their message, Refresh only redraws, and Idle does nothing.
     */
    private fun observeHeaderState() {
        viewModel.wishListEvents.observe(
            viewLifecycleOwner,
            FunctionObserver<WishListEvent> {
                when (it) {
                    is WishListEvent.Added -> {
                        binding.rvSearchList.adapter?.notifyDataSetChanged()
                        wishListUiHelper.showMessage(requireContext(), it.message)
                    }

                    is WishListEvent.LoginRequired -> {
                        // promptLogin is checked before openLogin, and when neither is set the
                        // event is ignored; the prompt carries a PendingActionInvoker so the
                        // action can be completed afterwards.
                        when {
                            it.promptLogin -> {
                                wishListUiHelper.showLoginPrompt(
                                    requireContext(),
                                    binding.root,
                                    PendingActionInvoker(this, it),
                                )
                            }

                            it.openLogin -> {
                                viewModel.navigate(LoginRoute())
                            }
                        }
                    }

                    WishListEvent.Refresh -> binding.rvSearchList.adapter?.notifyDataSetChanged()

                    is WishListEvent.Removed -> {
                        binding.rvSearchList.adapter?.notifyDataSetChanged()
                        wishListUiHelper.showMessage(requireContext(), it.message)
                    }

                    WishListEvent.Idle -> {}
                }
            },
        )
    }

    /**
     * Only a snackbar that is still shown gets dismissed, and the field keeps its reference.
     */
    private fun dismissErrorSnackbar() {
        val snackbar = errorSnackbar
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss()
        }
    }

    internal fun onMapClicked() {
        // Without a linear layout manager, the map does not open.
        val linearLayoutManager = binding.rvSearchList.layoutManager as LinearLayoutManager? ?: return
        // Prefers the first fully visible row and falls back to the first partly visible one when
        // no row is fully shown; if that row isn't an offer, the map opens with a null index.
        val index =
            linearLayoutManager.findFirstCompletelyVisibleItemPosition().takeIf {
                it != RecyclerView.NO_POSITION
            } ?: linearLayoutManager.findFirstVisibleItemPosition()
        val firstCompletelyVisibleFeedItem =
            viewModel.getImpressionsHelper().getOfferItem(index)

        viewModel.openMap(firstCompletelyVisibleFeedItem?.searchFeedIndex)
    }

    /**
     * In grid mode, the span count is taken from the same lookup that is then installed to size
     * each item.
     */
    private fun getLayoutManager(): LinearLayoutManager {
        if (GridConfig.isGridEnabled()) {
            val spanSizeLookup: ColumnSpanSizeLookup =
                OfferColumnSpanSizeLookup(
                    viewModel.getImpressionsHelper(),
                    requireContext(),
                )
            val columnSpanCount = spanSizeLookup.spanCount()
            return GridLayoutManager(
                requireContext(),
                columnSpanCount,
                GridLayoutManager.VERTICAL,
                false,
            ).apply {
                this.spanSizeLookup = spanSizeLookup
            }
        }
        // Linear mode is a plain vertical list that is not reversed.
        return LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    private fun logError(throwable: Throwable) {
        reportError(throwable, AppErrorCategory.searchResults)
    }

    /**
     * Replaces any shown error snackbar with one for the newly localized error.
     */
    private fun handleError(throwable: Throwable) {
        val error = ErrorLocalizer.localize(requireContext(), throwable)
        dismissErrorSnackbar()
        showErrorSnackbar(error)
    }

    /**
     * The adapter comes from the view model, which outlives this view, so the decoration,
     * observer, scroll listeners and adapter are detached here to leave nothing tied to the old
     * list.
     */
    override fun onDestroyView() {
        itemDecoration?.release()
        binding.rvSearchList.adapter?.unregisterAdapterDataObserver(keepAtTop)
        binding.rvSearchList.clearOnScrollListeners()
        binding.rvSearchList.adapter = null
        super.onDestroyView()
    }

    /**
     * List state is saved with the fragment's state and restored once the view state comes back;
     * both steps do nothing before the first bindView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewStateHelper?.save(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        viewStateHelper?.restore(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    private companion object {
        private const val REQUEST_CODE_FEED_ITEM = 105
        private const val EXTRA_FEED_ITEM_ID = "feed_item_id"
    }
}
