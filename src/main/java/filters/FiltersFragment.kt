/*
 * Drives the search filters screen. It reads FiltersRoute arguments, builds a FiltersViewModel
 * from injected services plus a price type spinner adapter, and binds each list, spinner and
 * checkbox to that view model. User input goes to view model setters, and view model state comes
 * back through Rx observables tied to the lifecycle and through coroutine flows in the view
 * lifecycle scope. onAttach must inject the fields before onBindingCreated reads remoteConfig,
 * environmentProvider and the other services. The reset menu item's visibility is recomputed
 * whenever the loading or canReset state changes.
 */
package filters

import adapter.DelegatingAdapter
import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.config.keys.AppFeature
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.lifecycle.LayoutIds
import app.lifecycle.MenuIds
import app.lifecycle.ViewIds
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.filters.PriceFilter
import com.teldevo.ui.screens.filters.FiltersViewModel
import com.teldevo.ui.screens.filters.TriState
import com.teldevo.ui.views.ErrorSnackbar
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import databinding.FragmentFiltersBinding
import decoration.DividerDecoration
import di.AndroidInjectorProvider
import environment.EnvironmentSettings
import injection.FragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.FiltersNavigation
import app.resources.DrawableRes
import app.resources.IntKeys
import routing.FiltersRoute
import rx.toV2Observable
import remoteconfig.RemoteConfig
import services.SearchWebService
import remoteconfig.isEnabled
import settings.EnvironmentProvider
import app.injection.ShowFullPriceSetting
import theme.ThemeConfig
import tracking.Tracker

/**
 * Implements AndroidInjectorProvider by returning the injected DispatchingAndroidInjector from
 * androidInjector().
 */
class FiltersFragment :
    BaseFragment2<FiltersViewModel, FragmentFiltersBinding>(),
    AndroidInjectorProvider {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var searchSettingsStorage: ShowFullPriceSetting

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var webService: SearchWebService

    @Inject
    lateinit var featureFlags: EnvironmentSettings

    /**
     * These values are returned as they stand by primaryTheme, secondaryTheme and
     * hasPendingSearch.
     */
    private var themeConfig: ThemeConfig? = null
    private var secondaryThemeConfig: ThemeConfig? = null
    private var pendingSearch: Boolean = false

    /**
     * The adapter is created on first access, which only happens when the SortBy feature is
     * enabled. Its single delegate renders SortingValue items and forwards each selection to
     * selectSortingOption, reading viewModel at click time rather than at creation.
     */
    private val sortingAdapter by lazy {
        val delegatingAdapter = DelegatingAdapter()
        val singleDelegate = SingleSelectionDelegate { viewModel.selectSortingOption(it) }
        delegatingAdapter.registerDelegate(singleDelegate, SortingValue::class, singleDelegate)
        delegatingAdapter
    }
    /**
     * Lazy because resources and the injected environmentProvider are only usable after the
     * fragment is attached and injected.
     */
    private val priceFilterFormatter by lazy {
        PriceFilterFormatter(resources, environmentProvider)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Enables the options menu, so onCreateOptionsMenu, onPrepareOptionsMenu and
     * onOptionsItemSelected below are called.
     */
    override fun onConfigure(context: Context) {
        setLayout(LayoutIds.filters_fragment)
        setHasOptionsMenu(true)
    }

    override fun onBindingCreated(binding: FragmentFiltersBinding) {
        // The fragment requires a FiltersRoute bundle as its arguments and throws
        // IllegalStateException when arguments are null.
        val args = arguments?.let { FiltersRoute.fromBundle(it) } ?: throw IllegalStateException()

        // The adapter starts empty and is handed to the view model, which owns it; the spinner is
        // later bound through viewModel.priceTypesAdapter.
        val priceTypesAdapter = ArrayAdapter<PriceFilter.PriceType>(requireContext(), LayoutIds.filters_price_type_spinner_item)
        priceTypesAdapter.setDropDownViewResource(LayoutIds.filters_price_type_spinner_dropdown_item)
        initViewModel(
            FiltersViewModel(
                remoteConfig,
                tracker,
                webService,
                priceTypesAdapter,
                args,
                searchSettingsStorage,
            ),
        )

        with(binding) {
            setupToolbar(toolbar, true, true, true, DrawableRes.ic_close_24dp)

            // Touches on the price range text are passed to the spinner's onTouchEvent, so a tap
            // on the label acts on the spinner.
            priceRangeView.setOnTouchListener { _, event -> priceTypeSpinner.onTouchEvent(event) }
            priceTypeSpinner.adapter = viewModel.priceTypesAdapter
            priceTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position is an index into priceTypesAdapter, so the view model resolves
                    // the chosen PriceType from the same adapter it filled.
                    viewModel.selectPriceType(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // Each list has nested scrolling disabled so the enclosing scrollView scrolls them
            // together with the rest of the form. Only the sale type list gets a divider
            // decoration.
            saleTypeRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            saleTypeRecycler.adapter = viewModel.saleTypeAdapter
            saleTypeRecycler.isNestedScrollingEnabled = false
            saleTypeRecycler.isFocusable = false
            saleTypeRecycler.addItemDecoration(DividerDecoration.create(DrawableRes.divider_dark, false, true))

            typeRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            typeRecycler.adapter = viewModel.typeAdapter
            typeRecycler.isNestedScrollingEnabled = false
            typeRecycler.isFocusable = false

            propertyRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            propertyRecycler.adapter = viewModel.propertyAdapter
            propertyRecycler.isNestedScrollingEnabled = false
            propertyRecycler.isFocusable = false

            ratingRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            ratingRecycler.adapter = viewModel.ratingAdapter
            ratingRecycler.isNestedScrollingEnabled = false
            ratingRecycler.isFocusable = false

            waterRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            waterRecycler.adapter = viewModel.toWaterItems
            waterRecycler.isNestedScrollingEnabled = false
            waterRecycler.isFocusable = false

            centerRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            centerRecycler.adapter = viewModel.toCenterItems
            centerRecycler.isNestedScrollingEnabled = false
            centerRecycler.isFocusable = false

            skiRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            skiRecycler.adapter = viewModel.toSkiItems
            skiRecycler.isNestedScrollingEnabled = false
            skiRecycler.isFocusable = false

            // When SortBy is disabled, sortRecycler gets no adapter. When it is enabled, the sort
            // section is hidden whenever the options list is empty.
            if (remoteConfig.isEnabled(AppFeature.SortBy)) {
                viewModel.sortingOptions.observe(viewLifecycleOwner) {
                    sortingAdapter.submitList(it)
                    faSortLayout.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                sortRecycler.adapter = sortingAdapter
            }

            freeCancellationRow.freeCancellationCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setFreeCancellation(isChecked)
            }

            // The stream merges changes of both fields, then rereads both current values on each
            // emission. distinctUntilChanged means the menu is invalidated only when the pair
            // actually changes; for example, going from (true, true) to (false, true) triggers
            // onPrepareOptionsMenu, which then shows reset.
            viewModel.loading
                .toV2Observable()
                .mergeWith(viewModel.canReset.toV2Observable())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .map { viewModel.loading.get() to viewModel.canReset.get() }
                .distinctUntilChanged()
                .subscribe { requireActivity().invalidateOptionsMenu() }

            // throttleFirst shows the first error and drops any that follow within the duration
            // read from IntKeys.throttle_error_duration. Failures of the stream itself are logged
            // under the filters category.
            viewModel.error
                .toV2Observable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(
                    resources.getInteger(IntKeys.throttle_error_duration).toLong(),
                    TimeUnit.MILLISECONDS,
                )
                .subscribe(
                    { handleError(it) },
                    { it.logException(AppErrorCategory.filters) },
                )

            bindDiscountsFilter(binding, viewModel)

            observeFullPriceFilter(binding)
            // The requested section comes from the route arguments, so the screen can open already
            // scrolled to it.
            scrollToPosition(binding, args.scrollPosition)
        }

        // Each price filter emitted while the view exists reformats the range label.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.priceFlow.collect { showPriceFilter(it) }
        }
    }

    /**
     * Binding happens only when the DiscountsFilter feature is enabled; otherwise the checkbox
     * gets no listener and no updates.
     */
    private fun bindDiscountsFilter(binding: FragmentFiltersBinding, viewModel: FiltersViewModel) {
        if (remoteConfig.isEnabled(AppFeature.DiscountsFilter)) {
            binding.faDiscountsFilter.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setDiscountsActive(isChecked)
            }
            viewModel.discounts
                .toV2Observable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The checkbox is shown only while discounts are active and checked only when
                    // value is exactly 1. Setting isChecked fires the listener above whenever the
                    // state changes, so the view model receives this value back through
                    // setDiscountsActive.
                    binding.faDiscountsFilter.visibility = if (it.isActive) View.VISIBLE else View.GONE
                    binding.faDiscountsFilter.isChecked = it.value == 1
                }
        }
    }

    private fun observeFullPriceFilter(binding: FragmentFiltersBinding) {
        binding.ffShowFullPriceFilter.setOnCheckedChangeListener { _, checked ->
            viewModel.setShowFullPrice(checked)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showFullPriceState.collect {
                // DISABLED hides the toggle, YES shows it checked, and any other state shows it
                // unchecked.
                binding.ffShowFullPriceFilter.visibility = if (it != TriState.DISABLED) View.VISIBLE else View.GONE
                binding.ffShowFullPriceFilter.isChecked = (it == TriState.YES)
            }
        }
    }

    private fun showPriceFilter(priceFilter: PriceFilter) {
        binding.priceRangeView.text = priceFilterFormatter.formatPriceRange(priceFilter)
    }

    /**
     * The error is converted to a LocalizedException for the snackbar text. The snackbar action
     * posts publishFilters on the tapped view after 1000 ms; viewModelOrNull makes the retry a
     * no-op if the view model is gone by then.
     */
    private fun handleError(error: Throwable) {
        val exception: LocalizedException = ErrorLocalizer.localize(requireContext(), error)
        ErrorSnackbar.make(binding.root, exception) {
            // Retry publishing the filters shortly after the snackbar action is tapped.
            it.postDelayed({ viewModelOrNull?.publishFilters() }, 1000)
        }.show()
    }

    override fun primaryTheme(): ThemeConfig? = themeConfig

    override fun hasPendingSearch(): Boolean = pendingSearch

    override fun secondaryTheme(): ThemeConfig? = secondaryThemeConfig

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val resetMenu = menu.findItem(ViewIds.menu_filter_reset)
        // Reset is visible only when nothing is loading and the view model reports something to
        // reset, the same pair watched by the menu stream in onBindingCreated.
        resetMenu.isVisible = !viewModel.loading.get() && viewModel.canReset.get()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing first leaves the menu holding only this fragment's items, whatever the base
        // class or host added.
        menu.clear()
        inflater.inflate(MenuIds.filters_fragment, menu)
    }

    /**
     * Home navigates back, reset clears the filters through the view model, and any other item
     * falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        if (item.itemId == ViewIds.menu_filter_reset) {
            viewModel.resetFilters()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The base screen hook runs only after super.onResume has completed.
        onScreenResumed()
    }

    private fun scrollToPosition(binding: FragmentFiltersBinding, scrollPosition: FiltersNavigation.ScrollPosition) {
        // post defers the lookup until after layout, so the section tops are measured values
        // rather than zero. DEFAULT scrolls to the top with 0, and the scroll position is applied
        // horizontally at 0.
        binding.scrollView.post {
            val top = when (scrollPosition) {
                FiltersNavigation.ScrollPosition.PRICE -> binding.priceSection.top
                FiltersNavigation.ScrollPosition.ACCOMMODATION -> binding.accommodationSection.top
                FiltersNavigation.ScrollPosition.AMENITIES -> binding.amenitiesSection.top
                FiltersNavigation.ScrollPosition.DEFAULT -> 0
            }
            binding.scrollView.scrollTo(0, top)
        }
    }

    companion object
}
