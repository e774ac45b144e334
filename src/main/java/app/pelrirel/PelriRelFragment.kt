/*
 * A tab fragment that lists the user's wish lists in a recycler view, as a grid on tablets and a
 * single column otherwise. onSetup injects the dependencies and builds the view model from them.
 * onBindingReady then wires the toolbar, list, pull-to-refresh and two Rx streams to that model,
 * dereferencing it with !!, so it relies on onSetup having run first. Adapter changes rebuild the
 * options menu, and both streams stop at DESTROY_VIEW.
 */
package app.pelrirel

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.MainApplication
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.main.tabs.WishListTab.PelriRelPage
import com.teldevo.ui.screens.pelrirel.PelriRelViewModel
import lifecycle.LifecycleEvent
import remoteconfig.RemoteConfig
import databinding.MultiWishlistFragmentBinding
import device.DeviceType
import util.DimensionUtils
import app.errors.logging.logException
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import kotlin.reflect.KClass
import app.lifecycle.LayoutIds
import app.resources.ColorRes
import app.resources.DimenRes
import rx.RxUtils
import share.ShareLinkManager
import ui.tabs.BaseTabFragment
import tracking.Tracker
import views.ViewPaddings
import app.wishlist.WishListService
import rx.RxRecyclerAdapter

class PelriRelFragment :
    BaseTabFragment<PelriRelPage, PelriRelViewModel, MultiWishlistFragmentBinding>(),
    WishListCallback {
    @Inject
    lateinit var wishList: WishList

    @Inject
    lateinit var wishListService: WishListService

    @Inject
    lateinit var offerSharing: ShareLinkManager

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var remoteConfig: RemoteConfig

    override val pageClass: KClass<PelriRelPage> = PelriRelPage::class

    /**
     * A getter with no backing field, so each read creates a new manager; a RecyclerView rejects a
     * manager already attached to another view, so read it once per view.
     */
    private val layoutManager: LinearLayoutManager
        get() {
            return if (DeviceType.isTablet()) {
                // Though named width, this result becomes the grid's span count.
                val width = DimensionUtils.columnCount(
                    requireContext(),
                    resources.getDimensionPixelSize(DimenRes.width_serp_card)
                )
                GridLayoutManager(requireContext(), width, GridLayoutManager.VERTICAL, false)
            } else {
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            }
        }

    override fun onSetup(context: Context) {
        // Injection must come first, because the view model below is built from the lateinit
        // fields, and reading one before injection throws.
        MainApplication.getComponent()
            .inject(this)

        setLayoutRes(LayoutIds.multi_wishlist_fragment)
        // The fragment itself fills two argument positions; it also implements WishListCallback.
        viewModel =
            PelriRelViewModel(
                this,
                tracker,
                wishList,
                offerSharing,
                this,
                remoteConfig,
                wishListService,
            )
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // invalidateOptionsMenu makes the activity rebuild its menu, so the menu is refreshed
        // whenever this tab is shown or hidden.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onBindingReady(binding: MultiWishlistFragmentBinding) {
        // Pads the toolbar by the top window inset of the root view; the second inset value is
        // ignored.
        WindowInsetsHelper(binding.root) { top, _ ->
            ViewPaddings.setTopPadding(binding.toolbar, top)
        }

        setHasOptionsMenu(true)
        val toolbar = binding.toolbar
        setupToolbar(toolbar, false, false, true)
        binding.recyclerView.layoutManager = layoutManager

        binding.recyclerView.adapter = viewModel!!.adapter

        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    // Elevation is recomputed on each scroll from the absolute vertical offset
                    // rather than from dy, so it follows the list's position.
                    ViewPaddings.applyScrollElevation(
                        binding.appBar,
                        binding.recyclerView.computeVerticalScrollOffset(),
                        6,
                    )
                }
            },
        )

        binding.swipeRefreshLayout.setOnRefreshListener { viewModel!!.refresh() }
        binding.swipeRefreshLayout.setColorSchemeResources(ColorRes.primary)
        // Every adapter data change rebuilds the options menu; errors are logged under the wish
        // list category instead of being left unhandled.
        RxRecyclerAdapter.dataChanges(viewModel!!.adapter)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .subscribe(
                {
                    requireActivity().invalidateOptionsMenu()
                },
                { it.logException(AppErrorCategory.wishList) },
            )

        // Runs once, when the first loading pass has finished
        RxUtils.toObservable(viewModel!!.loading)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .filter { isLoading: Boolean -> !isLoading }
            .take(1)
            .subscribe(
                {
                    // The filter passes only false loading states, and take(1) ends the stream
                    // after the first one, so later reloads do not reveal the list again.
                    binding.recyclerView.onContentLoaded()
                    binding.recyclerView.revealContent()
                },
                {
                    it.logException(AppErrorCategory.wishList)
                },
            )
    }

    /**
     * The as? cast gives null when tabPage is null or another page type, and the call is then
     * skipped.
     */
    override fun onWishListSelected() {
        (tabPage as? PelriRelPage)?.openSingleWishList()
    }

    companion object {
        /**
         * Takes no arguments; all dependencies arrive later through injection in onSetup.
         */
        fun create(): PelriRelFragment = PelriRelFragment()
    }
}
