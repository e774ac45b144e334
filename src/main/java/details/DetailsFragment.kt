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
import app.calendar.CalendarLauncher
import colors.colorOf
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.screens.details.components.DetailsLinearLayoutManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import databinding.DetailsBinding
import detailsargs.DetailsArgsParser
import device.DeviceType
import app.errors.logging.logException
import help.OpenHelpRoute
import injection.AndroidInjectorProvider
import injector.InjectionHelper
import insets.WindowInsetsHelper
import javax.inject.Inject
import app.mainviewmodel.MainViewModel
import main.mainViewModelDelegate
import navigation.LegacyNavigator
import prices.PriceServices
import app.resources.ColorRes
import app.resources.DrawableRes
import resources.IdRes
import resources.MenuRes
import routing.DetailsRoute.DetailsArgs
import routing.DetailsRoute.SearchType
import routing.JmGuestsResultRouteFactory
import rx.asObservable
import provider.SearchDataProvider
import theme.ThemeConfig
import ui.ViewPaddings
import ui.WishListEvent
import ui.WishListUiHelper
import app.checkout3.DetailsViewModelFactory
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

class DetailsFragment : BaseFragment2<OfferDetailsScreen, DetailsBinding>(),
    AppBarLayout.OnOffsetChangedListener, AndroidInjectorProvider {

    @Inject
    lateinit var detailsViewModelFactory: DetailsViewModelFactory

    @Inject
    lateinit var navigator: LegacyNavigator

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var wishListUiHelper: WishListUiHelper

    @Inject
    lateinit var jmGuestsResultRouteFactory: JmGuestsResultRouteFactory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onAttach(context: Context) {
        InjectionHelper.inject(this)
        super.onAttach(context)
    }

    override fun initFragment(context: Context) {
        contentLayout = LayoutIds.details_fragment
        setHasOptionsMenu(true)
    }

    private val transparentStyle: ThemeConfig by lazy { ThemeConfig(colorOf(ColorRes.transparent)) }
    override val themeConfig: ThemeConfig
        get() = transparentStyle

    override fun registerResults(): Map<String, ActivityResultLauncher<Intent>> {
        val result1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.restoreOffer(result.data?.extras)
            }
        }

        val result2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.restoreSearchParams(result.data?.extras)
            }
        }

        return mapOf(
            CalendarLauncher::class.qualifiedName!! to result1,
            PriceServices::class.qualifiedName!! to result2
        )
    }

    override fun bindView(binding: DetailsBinding) {
        arguments?.let { args ->
            val screenArgs = DetailsArgsParser.parse(args) ?: throw IllegalStateException()

            val viewModel = detailsViewModelFactory.createViewModel(
                requireActivity() as AppCompatActivity,
                findSearchDataProvider(screenArgs),
                screenArgs
            )

            setViewModel(viewModel)
            presenter.loadSavedState(args)

            WindowInsetsHelper.doOnApplyWindowPaddings(
                view = binding.root,
                handlePadding = { top, bottom ->
                    ViewPaddings.applyTopPadding(binding.toolbar, top)
                    ViewPaddings.applyBottomPadding(binding.list, bottom)
                }
            )
            setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_arrow_left_light_24dp)

            setupRecyclerView(binding.list, presenter)
            observeState()

            if (DeviceType.isLargeScreen) {
                binding.appBar.addOnOffsetChangedListener(this)
            }

            if (DeviceType.isTablet) {
                val params = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                binding.toolbar.layoutParams = params
            }

            observeFavoriteChanges()
            observeRoutes()
        } ?: throw IllegalStateException()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(IdRes.menu_help)?.isVisible = presenter.reportAbuseFlag.get()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(MenuRes.details_fragment, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            IdRes.menu_help -> {
                presenter.openHelp()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()

        return false
    }

    private fun setupRecyclerView(view: RecyclerView, presenter: OfferDetailsScreen) {
        val manager = DetailsLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        view.layoutManager = manager
        view.adapter = presenter.detailsStore.adapter
    }

    private fun observeState() {
        presenter.reportAbuseState.observe(this) { state ->
            when (state) {
                is WishListEvent.Added -> {
                    binding.list.adapter?.notifyDataSetChanged()

                    wishListUiHelper.showMessage(binding.root.context, state.item)
                }
                is WishListEvent.Guests -> {
                    if (state.needsLogin) {
                        wishListUiHelper.showLoginPrompt(binding.root.context, binding.root) {
                            presenter.openGuestsFor(state.offer, state.guests, state.searchParams)
                        }
                    } else if (state.needsHelp) {
                        presenter.navigate(OpenHelpRoute())
                    }
                }
                is WishListEvent.Removed -> {
                    binding.list.adapter?.notifyDataSetChanged()

                    wishListUiHelper.showMessage(binding.root.context, state.item)
                }
                WishListEvent.Idle -> Unit
                WishListEvent.Unknown -> Unit
            }
        }
    }

    private fun findSearchDataProvider(args: DetailsArgs): SearchDataProvider? =
        when (args.searchType) {
            SearchType.LIST, SearchType.MAP, SearchType.COMPARISON_SEARCH -> {
                val mainViewModel: MainViewModel by mainViewModelDelegate()
                mainViewModel.searchDataProvider as SearchDataProvider
            }
            else -> null
        }

    private fun observeFavoriteChanges() {
        presenter.reportAbuseFlag
            .asObservable()
            .compose(bindLifecycle())
            .subscribe {
                requireActivity().invalidateOptionsMenu()
            }
    }

    override fun onPause() {
        super.onPause()

        presenter.saveState2(arguments)
    }

    override fun onResume() {
        applyTheme()

        super.onResume()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Check for booking view container
        for (i in 0 until binding.list.childCount) {
            binding.list.getChildAt(i)?.findViewById<View?>(ViewIds.dliBookingView)?.apply {
                translationY = -(appBarLayout.height + verticalOffset).toFloat()
            }
        }
    }

    override fun onDestroyView() {
        try {
            binding.appBar.removeOnOffsetChangedListener(this)
        } catch (e: Exception) {
            e.logException(AppErrorCategory.ui)
        }

        binding.list.adapter = null

        super.onDestroyView()
    }

    private fun observeRoutes() {
        jmGuestsResultRouteFactory.register(
            lifecycleOwner = this,
            source = JmGuestsResultRouteFactory.Source.DETAILS
        ) { result ->
            presenter.applyGuestArgs(result)
        }
    }
}
