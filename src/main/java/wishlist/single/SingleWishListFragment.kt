/*
 * Shows the contents of one wish list as a scrolling feed, with pill buttons for map, dates,
 * guests and comparison, and an options menu for share, delete, rename and clear. Dependencies are
 * injected in onAttach. Result listeners and the result stream route navigation outcomes into a
 * SingleWishListViewModel, which is built when the binding is ready. That view model publishes
 * feed items, filter state, comparison counts, messages and actions, and the fragment turns them
 * into adapter updates and view changes until the view is destroyed. Row visibility goes both to
 * the wish list service and to impression tracking, and a holder created with the view saves and
 * restores scroll state.
 */
package wishlist.single

import app.navigation.ActivityResultController
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendarresult.CalendarRoutes
import routes.CalendarResultRouteFactory
import extensions.onClick
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.ui.screens.main.tabs.WishListTab
import com.teldevo.ui.screens.search.SelectionProvider
import com.teldevo.ui.screens.wishlist.SingleWishListViewModel
import settings.AppDateFormatters
import environment.EnvironmentSettings
import comparison.ComparisonUiHelper
import app.injection.LocalConfig
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import databinding.SingleWishlistBinding
import app.config.keys.AppFeature
import feed.FeedAdapterHolder
import app.tracking.impression.FeedItemImpression
import app.context.factory.ItemSpanSizeLookup
import app.context.factory.SearchSpanSizeLookup
import app.icons.IconResources
import impressions.ImpressionTrackerFacade
import injection.Injector
import dagger.android.HasAndroidInjector
import insets.InsetsObserver
import impressiontracking.ItemProvider
import javax.inject.Inject
import kotlin.math.max
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import layouts.LayoutResources
import layouts.StyleResources
import lifecycle.LifecycleEvent
import listresults.ResultListeners
import app.evtato.EvtaToStore
import offerprice.PriceStateFactory
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import resources.ColorResources
import app.resources.DrawableRes
import resources.IdResources
import resources.MenuResources
import app.resources.StringResources
import routes.GuestsResultRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGuestsForResultRouteFactory
import rx.toNonNullObservable
import rx.toObservable
import scroll.ScrollListenerHolder
import searchscreen.SearchHeaderHelper
import searchscreen.SelectedItemsViewModel
import app.wishlist.WishListService
import share.ShareLinkManager
import viewtracking.Impression as TrackableItem
import tracking.Tracker
import ui.tabs.BaseTabFragment
import uisupport.ActionPublisher
import uisupport.MessagePublisher
import uisupport.applyTopInset
import uisupport.updateElevation
import utils.DeviceUtils
import util.DimensionUtils
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel
import visibility.VisibilityListener
import visibility.VisibilityMonitor
import visibility.VisibilityState

/**
 * Implementing HasAndroidInjector lets injection requests from child components be dispatched
 * through the injected androidInjector.
 */
class SingleWishListFragment : BaseTabFragment<WishListTab.SingleWishListPage, SingleWishListViewModel, SingleWishlistBinding>(), HasAndroidInjector {

    companion object {
        fun newInstance() = SingleWishListFragment()
    }

    @Inject
    lateinit var comparisonUiHelper: ComparisonUiHelper

    @Inject
    lateinit var openDetailsRouteFactory: OpenDetailsRouteFactory

    @Inject
    lateinit var appDateFormatters: AppDateFormatters

    @Inject
    lateinit var openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory

    @Inject
    lateinit var openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory

    @Inject
    lateinit var guestsResultRouteFactory: GuestsResultRouteFactory

    @Inject
    lateinit var compositionPriceStateFactory: PriceStateFactory

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var wishlistService: WishListService

    @Inject
    lateinit var offerPriceFeedCollection: OfferPriceFeedCollection

    @Inject
    lateinit var viewedOffersHistory: ViewedOffersHistory

    @Inject
    lateinit var environmentSettings: EnvironmentSettings

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var wishList: WishList

    @Inject
    lateinit var offerSharingHelper: ShareLinkManager

    @Inject
    lateinit var localConfig: LocalConfig

    @Inject
    lateinit var mediaPositionLocator: EvtaToStore

    @Inject
    lateinit var searchbarBindingHelper: SearchHeaderHelper

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var savedViewModelFactory: ViewModelFactoryRegistry

    @Inject
    lateinit var activityResultController: ActivityResultController

    /**
     * Ties this fragment to the SingleWishListPage type that the tab base class works with.
     */
    override val pageClass: KClass<WishListTab.SingleWishListPage> = WishListTab.SingleWishListPage::class

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Selection state lives in a separately saved view model obtained through the injected
     * registry; it is wrapped in a SelectionProvider and handed to the wish list view model.
     */
    private val selectedItemsViewModel: SelectedItemsViewModel by savedViewModel(SelectedItemsViewModel::class) { savedViewModelFactory }

    /**
     * Must be set up in onBindingReady before adapter() or submitItems are used; it is also the
     * item source for span sizing, row visibility and impressions.
     */
    private val feedAdapterHolder = FeedAdapterHolder()

    /**
     * Messages from the view model are shown against the current root view while the view exists.
     */
    private val messagePublisher = MessagePublisher()

    /**
     * Actions from the view model are executed with the current context and root view while the
     * view exists.
     */
    private val actionPublisher = ActionPublisher()

    /**
     * Null until onBindingReady creates it, so the safe calls in save and restore do nothing
     * before that point.
     */
    private var scrollListenerHolder: ScrollListenerHolder? = null

    /**
     * The result handlers registered here read viewModel only when a result arrives, so they rely
     * on onBindingReady having built it by then.
     */
    override fun onSetup(context: Context) {
        setLayoutRes(LayoutResources.single_wishlist_fragment)
        registerResultListeners()
    }

    override fun onBindingReady(binding: SingleWishlistBinding) {
        // The view model is constructed directly from injected services plus this fragment's own
        // publishers and selection provider.
        viewModel = SingleWishListViewModel(
                tracker,
                wishlistService,
                wishList,
                viewedOffersHistory,
                messagePublisher,
                offerSharingHelper,
                actionPublisher,
                SelectionProvider(selectedItemsViewModel),
                offerPriceFeedCollection,
                openDetailsRouteFactory,
                mediaPositionLocator,
                appDateFormatters,
                openGuestsForResultRouteFactory,
                openCalendarForResultRouteFactory
        )
        // Results from the controller are replayed through onActivityResult, and collection runs
        // in the view lifecycle scope so it stops with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            activityResultController.results.collect { event ->
                onActivityResult(event.requestCode, event.resultCode, event.data)
            }
        }
        with(binding) {
            setupPills(binding)
            // Only the top inset is applied, to the app bar; the second inset value is ignored.
            InsetsObserver(root) { topInset, _ ->
                appBarLayout.applyTopInset(topInset)
            }
            setupToolbar(toolbar, true, true, true, DrawableRes.ic_arrow_left_light_24dp)
            setHasOptionsMenu(true)

            // Each stream below is bound to DESTROY_VIEW so no subscription outlives the view it
            // touches.
            messagePublisher.messages()
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                    .subscribe({ message -> message.show(requireContext(), root) }, { })

            actionPublisher.actions()
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                    .subscribe({ action -> action.execute(requireContext(), root) }, { })

            feedAdapterHolder.setup(viewModel, remoteConfig, mediaPositionLocator, compositionPriceStateFactory)

            // On large screens this is a grid whose span lookup reads feedAdapterHolder, which has
            // just been set up.
            rvItemsList.layoutManager = getLayoutManager()
            rvItemsList.adapter = feedAdapterHolder.adapter()

            rvItemsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The absolute scroll offset is used rather than dy, so elevation follows the
                    // list's total position and not the last scroll step.
                    appBarLayout.updateElevation(rvItemsList.computeVerticalScrollOffset(), 6)
                }
            })

            // Created only after the layout manager and adapter are attached, so it wraps a fully
            // configured list.
            scrollListenerHolder = ScrollListenerHolder(rvItemsList)

            // Pull-to-refresh forces a reload, and the spinner cycles through six palette colours.
            swipeRefresh.setOnRefreshListener { viewModel.forceRefresh() }
            swipeRefresh.setColorSchemeResources(
                    ColorResources.primary_light, ColorResources.primary_normal, ColorResources.primary_dark,
                    ColorResources.secondary_light, ColorResources.secondary_normal, ColorResources.secondary_dark
            )

            // Only non-null feed lists reach the adapter.
            viewModel.feedItems().toNonNullObservable()
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                    .subscribe({ feedItems -> feedAdapterHolder.submitItems(feedItems) }, { })

            // Runs after the adapter is set so position lookups during tracking resolve to feed
            // items.
            initImpressions(this)

            viewModel.comparisonEvents().observe(viewLifecycleOwner) { value ->
                comparisonUiHelper.handleComparisonEvent(requireContext(), value)
            }
        }
    }

    /**
     * Attaches two observers to the same list. A VisibilityMonitor reports rows becoming VISIBLE
     * or INVISIBLE to the wish list service through visit and leave, keyed by the item's
     * searchFeedIndex, and ignores any other state. The impression tracker receives each item
     * wrapped as a FeedItemImpression and is gated by the view model's visibility stream.
     */
    private fun initImpressions(binding: SingleWishlistBinding) {
        VisibilityMonitor().apply {
            setListener(object : VisibilityListener {
                override fun onVisibilityChanged(viewHolder: RecyclerView.ViewHolder, visibilityState: VisibilityState) {
                    if (visibilityState == VisibilityState.VISIBLE) {
                        // If the adapter position maps to no item, getItem yields null and nothing
                        // is reported.
                        feedAdapterHolder.getItem(viewHolder.absoluteAdapterPosition)?.let { item ->
                            wishlistService.visit(item.searchFeedIndex)
                        }
                    }
                    if (visibilityState == VisibilityState.INVISIBLE) {
                        feedAdapterHolder.getItem(viewHolder.absoluteAdapterPosition)?.let { item ->
                            wishlistService.leave(item.searchFeedIndex)
                        }
                    }
                }
            })
            attach(binding.rvItemsList)
        }
        ImpressionTrackerFacade.track(tracker, viewModel.trackingScreen(), binding.rvItemsList,
                object : ItemProvider {
                    // Converts an adapter position into a trackable impression that carries that
                    // position and the local impression setting; null means the position is not
                    // tracked.
                    override fun getItem(position: Int): TrackableItem? =
                            feedAdapterHolder.getItem(position)?.let {
                                FeedItemImpression(it, position,
                                        localConfig.impressionSetting())
                            }
                }, viewModel.observeVisibility())
    }

    /**
     * Registers three result sources, each keyed to the wish list, and forwards each outcome to
     * the matching view model handler.
     */
    private fun registerResultListeners() {
        ResultListeners.register(this, ResultListeners.Source.WISHLIST) { event ->
            viewModel.onWishListResult(event.value)
        }
        CalendarRoutes.resultRoute.register(this, CalendarResultRouteFactory.Key.WISHLIST) {
            viewModel.onCalendarResult(it.value)
        }
        guestsResultRouteFactory.register(this, GuestsResultRouteFactory.Key.WISHLIST) {
            viewModel.onGuestsResult(it)
        }
    }

    private fun setupPills(binding: SingleWishlistBinding) {
        with(binding) {
            swfPillMap.setImage(DrawableRes.ic_map_16dp)
            swfPillDates.setImage(DrawableRes.ic_calendar_today)
            swfPillGuests.setImage(IconResources.ic_group_2)
            swfPillMap.setLabel(this@SingleWishListFragment.getString(StringResources.app_list_show_map))

            swfPillMap.onClick {
                // GridLayoutManager extends LinearLayoutManager, so grids pass this cast too. When
                // no row is fully visible the finder returns -1, which max turns into 0, so the
                // map opens at the first item.
                val firstVisibleItem = (rvItemsList.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
                val firstVisibleIndex = max(firstVisibleItem, 0) // safety check, in case of there are no visible items was found
                viewModel.onMapClicked(firstVisibleIndex)
            }
            swfPillDates.onClick {
                viewModel.onDatesClicked()
            }
            swfPillGuests.onClick {
                viewModel.onGuestsClicked()
            }
            swfPillCompare.onClick {
                viewModel.onCompareClicked()
            }
            swfPillCompare.setLabel(resources.getString(StringResources.app_offer_comparison_compare))
            // The dates pill is active only when both date labels count as set. The guests pill is
            // active only for a positive guest count, so a value of 0 leaves it inactive.
            viewModel.filters().observe(viewLifecycleOwner) { filters ->
                val listImageWithText = searchbarBindingHelper.formatDates(resources, filters.dateFromLabel, filters.dateToLabel,
                        filters.additionalDaysLabel, filters.isFlexibleDates, filters.isAdditionalDays)
                val guestsImageText = searchbarBindingHelper.formatGuests(resources, filters.guestsValue)

                swfPillDates.isActivated = searchbarBindingHelper.hasDates(filters.dateFromLabel, filters.dateToLabel)
                swfPillGuests.isActivated = filters.guestsValue > 0
                swfPillDates.setLabel(listImageWithText)
                swfPillGuests.setLabel(guestsImageText)
            }
            // A count of 0 hides the compare pill entirely. A count of 3 shows it, activated, with
            // the amount 3.
            viewModel.comparisonCount().observe(viewLifecycleOwner) { value ->
                swfPillCompare.setAmount(value)
                swfPillCompare.visibility = if (value > 0) View.VISIBLE else View.GONE
                swfPillCompare.isActivated = value > 0
            }
        }
    }

    /**
     * Places the target row a quarter of the screen height below the list's top edge; on a 2000 px
     * screen that is 500 px. The scroll is skipped if the layout manager is not linear.
     */
    private fun scrollToPosition(position: Int) {
        val layoutManager = binding.rvItemsList.layoutManager
        val manager: LinearLayoutManager? = layoutManager as? LinearLayoutManager
        manager?.scrollToPositionWithOffset(position, DimensionUtils.screenHeight(requireActivity().windowManager) / 4)
    }


    /**
     * Clearing happens only when the positive button is pressed; cancel just closes the dialog.
     */
    private fun showClearDialog() {
        AlertDialog.Builder(
                requireActivity(), StyleResources.Htg_Alert_Dialog_Light
        ).setMessage(StringResources.app_wishlist_delete_dialog_message)
                .setTitle(StringResources.app_wishlist_clear_dialog_title)
                .setPositiveButton(StringResources.app_wishlist_clear_action) { _, _ -> viewModel.clearWishList() }
                .setNegativeButton(StringResources.app_wishlist_delete_dialog_cancel, null)
                .show()
    }

    /**
     * Deletion happens only when the positive button is pressed; cancel just closes the dialog.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(
                requireActivity(), StyleResources.Htg_Alert_Dialog_Light
        ).setMessage(StringResources.app_wishlist_delete_dialog_message)
                .setTitle(StringResources.app_wishlist_delete_dialog_title)
                .setPositiveButton(StringResources.app_wishlist_delete_action) { _, _ -> viewModel.deleteWishList() }
                .setNegativeButton(StringResources.app_wishlist_delete_dialog_cancel, null)
                .show()
    }

    /**
     * The return type still fits the grid branch because GridLayoutManager is a
     * LinearLayoutManager, and the span count comes from the same lookup that sizes each item.
     */
    private fun getLayoutManager(): LinearLayoutManager {
        val layoutManager: LinearLayoutManager
        layoutManager = if (DeviceUtils.isLargeScreen(resources)) {
            val spanSizeLookup: ItemSpanSizeLookup = SearchSpanSizeLookup(feedAdapterHolder, requireContext())
            GridLayoutManager(requireActivity(), spanSizeLookup.spanCount()).apply { setSpanSizeLookup(spanSizeLookup) }
        } else {
            LinearLayoutManager(requireActivity())
        }
        return layoutManager
    }


    private fun onDialogWithBundle(bundle: Bundle?) {
        // Falls back to position 0 when the bundle is null or has no current_offer_position entry.
        val position = bundle?.getInt("current_offer_position", 0) ?: 0

        viewModel.reloadItems()

        // Scroll once loading has finished
        viewModel.isLoading().toObservable()
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .filter { !it }.take(1)
                .subscribe({ scrollToPosition(position) }, { })
    }

    /**
     * Injection precedes super.onAttach so injected fields are set before the base class and later
     * callbacks run.
     */
    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first ensures this fragment's menu replaces whatever the superclass added
        // rather than adding to it.
        menu.clear()
        inflater.inflate(MenuResources.single_wishlist_fragment, menu)
        // The share item is shown only while the OfferSharing feature flag is enabled in remote
        // config.
        menu.findItem(IdResources.menu_share).isVisible = FeatureFlags.isEnabled(remoteConfig, AppFeature.OfferSharing)
    }

    /**
     * Share and rename go straight to the view model, while delete and clear first ask for
     * confirmation; every handled item returns true, and anything else goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdResources.menu_share -> {
                viewModel.shareWishList()
                return true
            }
            IdResources.menu_delete -> {
                showDeleteDialog()
                return true
            }
            IdResources.menu_rename -> {
                viewModel.renameWishList()
                return true
            }
            IdResources.menu_clear -> {
                showClearDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any result other than RESULT_OK is dropped before the request code is checked.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // For request code 109 the extras drive a reload followed by a scroll, and for 108
            // they go to the view model's offer handler; other codes are ignored.
            109 -> onDialogWithBundle(intent?.extras)
            108 -> viewModel.onOfferResult(intent?.extras)
            else -> { /* do nothing */ }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The scroll state is written into outState before the superclass saves its own state.
        scrollListenerHolder?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        // The bundle may be null on a first creation, and it is passed through to the holder
        // either way.
        scrollListenerHolder?.restoreState(bundle)
        super.onViewStateRestored(bundle)
    }

}
