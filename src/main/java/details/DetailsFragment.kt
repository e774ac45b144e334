/*
 * Hosts the offer details screen: a horizontally paged list of offers under a collapsing app bar,
 * driven by a view model built once the route arguments are read. onAttach injects the
 * dependencies. onBindingReady then parses the arguments, creates the view model, restores saved
 * state, and wires insets, toolbar, list and observers in that order, because every later step
 * reads the viewModel field. Activity results from the calendar and optional-services screens, and
 * guest results from the route factory, are forwarded to the view model. The help menu item stays
 * hidden until activityLoaded is true, and state is written back into the arguments bundle on
 * pause.
 */
package details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.base.FragmentViewModel
import app.calendar.CalendarLauncher
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.screens.details.components.DetailsLinearLayoutManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.ui.databinding.DetailsBinding
import routing.DetailsRoute
import device.DeviceType
import app.errors.logging.logException
import injection.Injector
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import app.mainviewmodel.MainViewModel
import app.mainviewmodel.mainViewModelDelegate
import app.navigation2.Navigator
import extras.OptionalServicesRoute
import app.resources.ColorRes
import app.resources.DrawableRes
import resources.IdResources as IdRes
import resources.MenuResources as MenuRes
import routes.OpenDetailsRouteFactory.Args as DetailsArgs
import routes.OpenDetailsRouteFactory.Type as SearchType
import routing.JmGuestsResultRouteFactory
import lifecycle.LifecycleEvent
import rx.toObservable
import provider.SearchDataProvider
import theme.ThemeConfig
import views.ViewPaddings
import wishlist.WishListEvent
import wishlist.WishListUiHelper
import app.checkout3.DetailsViewModelFactory
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

class DetailsFragment : BaseFragment2<OfferDetailsScreen, DetailsBinding>(),
    AppBarLayout.OnOffsetChangedListener, HasAndroidInjector {

    /**
     * Builds the screen's view model in onBindingReady from the host activity, an optional search
     * data provider and the parsed route arguments.
     */
    @Inject
    lateinit var detailsViewModelFactory: DetailsViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var wishListUiHelper: WishListUiHelper

    @Inject
    lateinit var jmGuestsResultRouteFactory: JmGuestsResultRouteFactory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are already set when the
        // base class's attach handling runs.
        Injector.inject(this)
        super.onAttach(context)
    }

    override fun onSetup(context: Context) {
        setLayoutRes(LayoutIds.details_fragment)
        // Without this flag the options-menu callbacks below are never called, and the help item
        // would not appear.
        setHasOptionsMenu(true)
    }

    /**
     * This is lazy because requireContext is not usable during construction; the value is first
     * read in onResume, once the fragment is attached.
     */
    private val transparentStyle: ThemeConfig by lazy { ThemeConfig(requireContext().getColor(ColorRes.transparent)) }
    val themeConfig: ThemeConfig
        get() = transparentStyle

    /**
     * The launchers are keyed by the qualified class name of the calendar and optional-services
     * types. Each callback ignores any result code other than RESULT_OK and forwards the extras,
     * which are null when no data intent came back.
     */
    override fun registerResults(): Map<String, ActivityResultLauncher<Intent>> {
        val result1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onSearchParamsResult(result.data?.extras)
            }
        }

        val result2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onExtraServicesResult(result.data?.extras)
            }
        }

        return mapOf(
            CalendarLauncher::class.qualifiedName!! to result1,
            OptionalServicesRoute::class.qualifiedName!! to result2
        )
    }

    override fun onBindingReady(binding: DetailsBinding) {
        // Missing arguments, or arguments that DetailsRoute cannot parse, both throw
        // IllegalStateException, so the screen cannot start without a valid route bundle.
        arguments?.let { args ->
            val screenArgs = DetailsRoute.fromBundle(args) ?: throw IllegalStateException()

            // The search data provider is non-null only for list, map and comparison searches; see
            // findSearchDataProvider.
            val viewModel = detailsViewModelFactory.createViewModel(
                requireActivity() as AppCompatActivity,
                findSearchDataProvider(screenArgs),
                screenArgs
            )

            // This must be set before the setup calls below, since setupRecyclerView,
            // observeState, observeFavoriteChanges and observeRoutes all read viewModel.
            this.viewModel = viewModel
            // This reads back what saveState2 stored into the same arguments bundle in onPause, so
            // a recreated view resumes where it left off.
            viewModel.loadSavedState(args)

            // The top inset pads the toolbar and the bottom inset pads the list, keeping content
            // clear of the system bars.
            WindowInsetsHelper(binding.root) { top, bottom ->
                ViewPaddings.setTopPadding(binding.toolbar, top)
                ViewPaddings.setBottomPadding(binding.list, bottom)
            }
            setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_arrow_left_light_24dp)

            setupRecyclerView(binding.list, viewModel)
            observeState()

            if (DeviceType.isLargeScreen()) {
                // The offset listener is added only on large screens, so onOffsetChanged runs only
                // there.
                binding.appBar.addOnOffsetChangedListener(this)
            }

            if (DeviceType.isTablet()) {
                val params = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
                // With enter-always, any downward scroll brings the toolbar back into view. The
                // assignment replaces whatever scroll flags the layout had set.
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                binding.toolbar.layoutParams = params
            }

            observeFavoriteChanges()
            observeRoutes()
        } ?: throw IllegalStateException()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This runs again whenever observeFavoriteChanges invalidates the menu, so the help item
        // appears once activityLoaded turns true.
        menu.findItem(IdRes.menu_help)?.isVisible = viewModel.activityLoaded.get()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only this fragment's menu items, whatever the superclass or host
        // added before.
        menu.clear()
        inflater.inflate(MenuRes.details_fragment, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            IdRes.menu_help -> {
                viewModel.openHelp()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()

        return false
    }

    private fun setupRecyclerView(view: RecyclerView, presenter: OfferDetailsScreen) {
        // A horizontal, non-reversed layout shows one offer per page.
        val manager = DetailsLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        view.layoutManager = manager
        view.adapter = presenter.getDetailsStore().getAdapter()
        // A swipe that settles on another offer makes it the current one.
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, the fully visible item becomes the selected page.
                    // For example, after swiping to the third offer, the presenter receives
                    // position 2.
                    presenter.onPageSelected(manager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    private fun observeState() {
        // This is observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        // Added and Removed redraw the whole list so wishlist markers refresh, then show the
        // event's message; LoginRequired shows a prompt only when promptLogin is set.
        viewModel.reportAbuseState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is WishListEvent.Added -> {
                    binding.list.adapter?.notifyDataSetChanged()

                    wishListUiHelper.showMessage(binding.root.context, state.message)
                }
                is WishListEvent.LoginRequired -> {
                    if (state.promptLogin) {
                        // The prompt's callback is empty, so nothing runs here after the user
                        // answers.
                        wishListUiHelper.showLoginPrompt(binding.root.context, binding.root) {}
                    }
                }
                is WishListEvent.Removed -> {
                    binding.list.adapter?.notifyDataSetChanged()

                    wishListUiHelper.showMessage(binding.root.context, state.message)
                }
                WishListEvent.Idle -> Unit
                WishListEvent.Refresh -> Unit
            }
        }
    }

    private fun findSearchDataProvider(args: DetailsArgs): SearchDataProvider? =
        when (args.type) {
            SearchType.LIST, SearchType.MAP, SearchType.COMPARISON_SEARCH -> {
                // The explicit cast throws if the main view model's provider is null or of another
                // type.
                val mainViewModel: MainViewModel by mainViewModelDelegate()
                mainViewModel.searchDataProvider as SearchDataProvider
            }
            else -> null
        }

    private fun observeFavoriteChanges() {
        // The subscription ends at DESTROY_VIEW. Each emission invalidates the options menu so
        // onPrepareOptionsMenu re-checks the help item.
        viewModel.activityLoaded
            .toObservable()
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .subscribe {
                requireActivity().invalidateOptionsMenu()
            }
    }

    override fun onPause() {
        super.onPause()

        // This saves into the arguments bundle, which loadSavedState reads when the view is next
        // bound.
        viewModel.saveState2(arguments)
    }

    override fun onResume() {
        // The status bar takes the transparent color from themeConfig while this screen is in
        // front.
        requireActivity().window.statusBarColor = themeConfig.backgroundColor

        super.onResume()
    }

    /**
     * verticalOffset runs from 0 when expanded to minus the scroll range when collapsed. Each
     * visible booking view moves up by the app bar height plus that offset; for example, a height
     * of 200 and an offset of -50 give translationY -150.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Check for booking view container
        for (i in 0 until binding.list.childCount) {
            binding.list.getChildAt(i)?.findViewById<View?>(ViewIds.dliBookingView)?.apply {
                translationY = -(appBarLayout.height + verticalOffset).toFloat()
            }
        }
    }

    override fun onDestroyView() {
        // Removal is guarded because the listener is added only on large screens; any exception is
        // logged under the ui category so teardown continues.
        try {
            binding.appBar.removeOnOffsetChangedListener(this)
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }

        // Detaching the adapter lets the list drop its reference, since the adapter belongs to the
        // view model's details store and outlives this view.
        binding.list.adapter = null

        super.onDestroyView()
    }

    private fun observeRoutes() {
        // This is registered against the fragment itself rather than its view lifecycle, with
        // DETAILS as the source; each guest result goes to the view model.
        jmGuestsResultRouteFactory.register(
            lifecycleOwner = this,
            source = JmGuestsResultRouteFactory.Source.DETAILS
        ) { result ->
            viewModel.onGuestsResult(result)
        }
    }
}
