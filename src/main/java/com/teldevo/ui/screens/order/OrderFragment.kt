/*
 * Shows one booked order and lets the user act on it, turning each view-model state into a
 * data-bound layout, a map, a story carousel and several Compose sections (insurance, mobility,
 * sign-in, weather). Clicks, menu items and the map forward to OrderViewModel, which owns the
 * state this fragment only renders. Saving a PDF is a loop through that state: a state with
 * urlToSave loads the page in a web view and opens a save-location picker. The chosen URI is
 * handed back to the view model, and a later state with externalUriString exports the file and
 * clears the display state. resumedFlow carries resume and pause into the story impressions
 * tracker.
 */
package com.teldevo.ui.screens.order

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.savedstate.BaseFragment
import pdf.PdfSharer
import calendar.CalendarIntents
import androidx.lifecycle.asFlow
import app.config.keys.AppFeature
import feed.FeedAdapter
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.resources.IntKeys
import com.teldevo.R
import impressions.NestedRecyclerImpressionsTracker
import shared.common.interfaces.BaseActivityInterface
import navigation.NavigationIntents
import snapping.PagingSnapHelper
import pdf.ChooseBookingPdfSaveLocationRoute
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.customersupport.CustomerSupportActivity
import com.teldevo.ui.views.MapListener
import app.compose.theme.setThemedContent
import remoteconfig.RemoteConfig
import remoteconfig.isDisabled
import remoteconfig.isEnabled
import databinding.OrderFragmentBinding
import ui.theme.AppTheme
import ui.theme.HtgThemeFactory
import dialogs.DialogFactory
import app.errors.logging.logException
import extensions.scrollIntoView
import app.insurance.banner.BasketItemToBannerUiStateFormatter
import app.insurance.banner.BasketBannerUi
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import map.MapHelper
import network.NetworkStateListener
import network.doWhenConnected
import app.booking.policy.OrderPolicyItems
import app.booking.policy.PolicyItemsAdapterHolder
import receipt.ReceiptLink
import session.CookiesProvider
import app.injection.UserSession
import settings.AppDateFormatters
import environment.EnvironmentSettings
import snapping.SnapDirection
import app.story.adapter.StoryAdapterFactory
import theme.CurrentThemeInteractor
import webview.WebViewOnReady

class OrderFragment : BaseFragment(LayoutIds.order_fragment) {

    /**
     * Built on first access by invoking an OrderViewModelDelegate made from this fragment, then
     * cast; the cast throws if the delegate yields another type.
     */
    override val viewModel: OrderViewModel by lazy { OrderViewModelDelegate(this, this)() as OrderViewModel }

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker

    @Inject
    lateinit var appDateFormatters: AppDateFormatters

    @Inject
    lateinit var currentThemeInteractor: CurrentThemeInteractor

    @Inject
    lateinit var cookiesProvider: CookiesProvider

    @Inject
    lateinit var webViewOnReady: WebViewOnReady

    @Inject
    lateinit var basketItemToBannerUiStateFormatter: BasketItemToBannerUiStateFormatter

    /**
     * Used both to export the rendered PDF to the chosen URI and to delete the temporary copy at
     * start, on a cancelled picker and after export.
     */
    @Inject
    lateinit var bookingPdfFileHelper: PdfSharer

    /**
     * Gates the PDF load in checkNetworkAndLoad so the page is only fetched once a connection is
     * reported.
     */
    @Inject
    lateinit var networkStateListener: NetworkStateListener

    @Inject
    lateinit var environmentSettings: EnvironmentSettings

    /**
     * Belongs to the fragment but is rebuilt on every view creation, so the old helper is
     * destroyed first in onViewCreated and the last one in onDestroy.
     */
    private var mapHelper: MapHelper? = null

    /** Asks where the booking's PDF goes (ChooseBookingPdfSaveLocationRoute). */
    private lateinit var saveLocationLauncher: ActivityResultLauncher<Intent>

    // Latest resumed state of the fragment; the oldest value is dropped on overflow
    private val resumedFlow = MutableSharedFlow<Boolean>(

        replay = 1,

        extraBufferCapacity = 1,

        onBufferOverflow = BufferOverflow.DROP_OLDEST,

        )

    /**
     * On RESULT_OK the picked document URI goes to the view model as a string; if the result
     * carries no data, neither branch acts. Any other result code deletes the temporary PDF and
     * hides the loading indicator.
     */
    private fun onSaveLocationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.toString()?.let(viewModel::onExternalUriOpened)
        } else { // no save location chosen: clean up the temporary PDF
            bookingPdfFileHelper.deleteExistingPdf(requireContext())
            viewModel.hideLoading()
        }
    }

    /**
     * Export runs before the temporary PDF is deleted, and clearing the display state afterwards
     * drops externalUriString so the same export does not run again.
     */
    private fun saveBookingPdf(urlToSave: String) {
        bookingPdfFileHelper.exportToUri(urlToSave, requireContext())
        bookingPdfFileHelper.deleteExistingPdf(requireContext())
        viewModel.clearDisplayState()
    }

    /**
     * Cookies are synced for the page before anything loads, and doWhenConnected with retry waits
     * for a connection. Only after the web view call returns does the picker open, named from the
     * last path segment. For example, a path ending in "/orders/42" gives "booking-42.pdf"; a path
     * with no slash uses the whole string as the ID.
     */
    private fun checkNetworkAndLoad(localPdfFilePath: String) {
        cookiesProvider.syncCookies(localPdfFilePath)
        networkStateListener.doWhenConnected(lifecycleScope, retry = true) {
            // The block waits until the fragment's lifecycle is at least CREATED before loading
            // and opening the picker.
            lifecycleScope.launchWhenCreated {
                webViewOnReady.checkNetworkAndLoad(
                    webViewReadyLifecycleOwner = this@OrderFragment,
                    webViewUrl = localPdfFilePath,
                )
                ChooseBookingPdfSaveLocationRoute(PDF_FILE_NAME.replace("[ID]", localPdfFilePath.substringAfterLast('/')))
                    .navigateForResult(requireContext(), saveLocationLauncher)
            }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, which is why
     * this runs from onCreate and not from a click.
     */
    private fun registerSaveLocationLauncher() {
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onSaveLocationResult,
        )
        saveLocationLauncher = launcher
    }

    /**
     * Runs before any view exists, so only cleanup and launcher registration happen here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresh start: remove any previously exported PDF.
        if (savedInstanceState == null) {
            // savedInstanceState is non-null when the fragment is restored, so a temporary PDF
            // survives restoration and is deleted only on a first start.
            bookingPdfFileHelper.deleteExistingPdf(requireContext())
        }
        // Registration happens on every creation, including restores, so a picker result delivered
        // after recreation still reaches onSaveLocationResult.
        registerSaveLocationLauncher()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only this fragment's items in the menu, whatever was there before
        // inflating.
        menu.clear()
        inflater.inflate(R.menu.order_activity, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        // The map is released with the fragment, not with its view; onViewCreated destroys any
        // earlier helper when the view is recreated.
        mapHelper?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add_to_calendar -> {
                // The calendar intent needs a loaded order. With none, a NullPointerException is
                // logged under the calendar category instead of thrown, and the item still counts
                // as handled.
                val order = viewModel.viewState.value.order
                if (order != null) {
                    viewModel.addToCalendar()
                    val intent = CalendarIntents.create(requireContext(), order, appDateFormatters.dateWithYearFormat)
                    startActivity(intent)
                } else {
                    logException(
                        NullPointerException(
                            "The order data is missing or invalid. Calendar Intent can not be started."
                        ),
                        AppErrorCategory.calendar,
                    )
                }
                return true
            }

            R.id.menu_share -> {
                viewModel.shareBooking()
                return true
            }

            R.id.menu_download -> {
                viewModel.downloadAsPdf()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after each invalidateOptionsMenu call from the state observer, so visibility
        // follows the latest state.
        val order = viewModel.viewState.value.order

        // Calendar is offered only for an upcoming trip whose status is confirmed or waiting for
        // approval. For example, a confirmed past trip hides it.
        val isVisible = order != null &&
            order.isUpcomingTrip &&
            (order.status().isConfirmed || order.status().isWaitingForApproval)

        menu.findItem(R.id.menu_add_to_calendar).isVisible = isVisible

        // Share and download are shown or hidden together from the same flag.
        val itemVisibility = viewModel.viewState.value.isSharingAvailable

        menu.findItem(R.id.menu_share).isVisible = itemVisibility
        menu.findItem(R.id.menu_download).isVisible = itemVisibility

        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // With replay 1, a collector that starts later still sees the latest value. With
        // DROP_OLDEST, tryEmit never fails for lack of buffer space.
        resumedFlow.tryEmit(true)
    }

    override fun onPause() {
        // Emitted before super.onPause so the tracker stops counting impressions as the screen
        // leaves the foreground.
        resumedFlow.tryEmit(false)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is created from the inflated view before super runs, and every section below
        // is wired to it in order.
        val binding = OrderFragmentBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        // Enables this fragment's options menu. The next line casts the host activity to
        // BaseActivityInterface, which throws if the host does not implement it.
        setHasOptionsMenu(true)
        (activity as BaseActivityInterface).setupToolbar(binding.toolbar, true, true, false)

        binding.setRemoteConfig(remoteConfig)

        // A fragment kept while its view is recreated still holds the old helper, which is
        // destroyed before a new one is built on the new map view.
        mapHelper?.destroy()
        mapHelper = MapHelper(
            mapView = binding.ofMap,
            zoomLevel = 16f,
            hasOverlay = true,
        ).also { it.create() }

        // Location rows are set from the current state now, again for every state in
        // applyOrderDetails, and on every orderRefreshed event.
        bindLocation(binding)
        binding.setViewModel(viewModel)
        binding.setShortDateFormatter(appDateFormatters.monthDayFormat)
        binding.setLongDateFormatter(appDateFormatters.dateWithYearFormat)

        binding.ofBookingActionButton.setOnClickListener(::onBookingActionClick)
        binding.ofPrimaryActionButton.setOnClickListener(::onPrimaryActionClick)
        binding.ofNavigationButton.setOnClickListener(::onNavigateClick)
        binding.ofCostButton.setOnClickListener(::onCostClick)
        binding.ofReceiptButton.setOnClickListener(::onReceiptClick)
        // Customer support visibility set here from the flag alone is later overridden per order
        // by bindCustomerSupportVisibility.
        bindCustomerSupportButton(binding, viewModel)

        mapHelper?.setListener(object : MapListener {
            override fun onMapClick() {
                viewModel.openMap()
            }
        })

        // Policies and terms each get their own holder, so submitting to one never changes the
        // other list.
        val policiesAdapter = PolicyItemsAdapterHolder(viewModel)
        with(binding.ofPolicies) {
            layoutManager = LinearLayoutManager(this@OrderFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = policiesAdapter.adapter
            // Nested scrolling is turned off so the outer scroll view alone scrolls these lists.
            isNestedScrollingEnabled = false
            isFocusable = false
        }

        val termsAndPaymentAdapter = PolicyItemsAdapterHolder(viewModel)
        with(binding.ofTermsAndPayment) {
            layoutManager = LinearLayoutManager(this@OrderFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = termsAndPaymentAdapter.adapter
            isNestedScrollingEnabled = false
            isFocusable = false
        }

        viewModel.errorVisible.observe(viewLifecycleOwner) { showErrorMessage ->
            binding.setShowError(showErrorMessage)
        }

        // The adapter is created once per view; its items are replaced on every state emission
        // below.
        val storyAdapter = FeedAdapter()
        bindStories(
            binding = binding,
            storyAdapter = storyAdapter,
            nestedRecyclerImpressionsTracker = nestedRecyclerImpressionsTracker,
        )

        bindInsurance(binding)
        // Each emission redraws every section. applyOrderDetails returns early without an order,
        // but the story, weather, mobility and sign-in bindings still run.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            applyOrderDetails(binding, policiesAdapter, termsAndPaymentAdapter, state)

            binding.ofStoryContent.isVisible = state.storyItems.isNotEmpty()
            storyAdapter.items = state.storyItems
            // The whole list is redrawn on each state, even when the items did not change.
            storyAdapter.notifyDataSetChanged()

            bindWeather(binding, state.weather)

            bindMobility(binding, state.isMobilityVisible)
            bindSignIn(binding, !state.isAuthenticated)

            // Scroll targets are applied once the weather is no longer loading.
            if (state.weather != OrderViewModel.Weather.Loading) {
                // A pending scroll target survives until scrollToStory or scrollToWeather clears
                // it. A null weather is not Loading, so targets are handled when there is no
                // weather at all.
                when (state.scrollTo) {
                    OrderViewModel.ScrollTarget.RECOMMENDATIONS -> maybeScrollToStory(binding, state)
                    OrderViewModel.ScrollTarget.WEATHER -> maybeScrollToWeather(binding, state)
                    else -> Unit
                }
            }

            // A state with a page to save loads it once, to render the PDF; the state then
            // forgets the page.
            state.urlToSave?.let {
                // The loading indicator is requested before the network wait, so it shows even
                // while offline.
                viewModel.onPdfLoading()
                checkNetworkAndLoad(it)
            }

            // Every state carrying externalUriString (where the PDF goes) starts another export,
            // so saveBookingPdf clears the display state after exporting.
            state.externalUriString?.let { saveBookingPdf(it) }

            // Refresh the visibility of the toolbar menu items
            requireActivity().invalidateOptionsMenu()
        }

        // Collected in the view's scope without a lifecycle gate, so messages keep arriving while
        // the view is stopped and end only when it is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messages.collect { message ->
                DialogFactory.InfoDialogsCompanion.create(requireContext(), message).show()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pdfLoading.collect { isLoading ->
                binding.setIsPdfLoading(isLoading)
            }
        }

        // A refreshed order re-reads the location rows from the view model's current state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.orderRefreshed.collect {
                bindLocation(binding)
            }
        }
    }

    private fun applyOrderDetails(
        binding: OrderFragmentBinding,
        policiesAdapter: PolicyItemsAdapterHolder,
        termsAndPaymentAdapter: PolicyItemsAdapterHolder,
        state: OrderViewModel.State
    ) {
        // Without an order nothing in this method runs, so adapters, map and support button keep
        // whatever they showed before.
        val order = state.order ?: return
        val policyItems = OrderPolicyItems(order)

        // Cancellation items need both the feature flag and a signed-in user. If either is
        // missing, nothing is submitted and the adapter keeps its earlier items.
        if (remoteConfig.isEnabled(AppFeature.CancellationPolicy) &&
            state.isAuthenticated
        ) {
            policiesAdapter.submitItems(policyItems.cancellationItems())
        }

        if (remoteConfig.isEnabled(AppFeature.TermsAndPayment)) {
            termsAndPaymentAdapter.submitItems(policyItems.termsAndPaymentItems())
        }

        binding.setOrder(order)

        bindTravelPrice(binding, order)

        // Applies the pending data binding for the new order right away, before the map move and
        // the location and support updates that follow.
        binding.executePendingBindings()
        // The map only moves when the order has coordinates. The null passed with them is
        // MapHelper's second argument.
        order.geoLocation?.let { mapHelper?.moveTo(it, null) }
        bindLocation(binding)
        bindCustomerSupportVisibility(binding, order)
    }

    private fun bindInsurance(
        binding: OrderFragmentBinding
    ) {
        // Visibility changes only when insurance appears or disappears; distinctUntilChanged skips
        // states that keep the same answer.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.asFlow()
                .map { it.insuranceBasket != null }
                .distinctUntilChanged()
                .collect { hasInsurance ->
                    binding.ofInsurance.isVisible = hasInsurance
                }
        }

        binding.ofInsurance.setThemedContent {
            // The Compose content collects the state on its own, starting from null. It renders
            // nothing until a basket, an order and the order's customer email all exist.
            val state = viewModel.viewState.asFlow().collectAsState(null)
            val basket = state.value?.insuranceBasket ?: return@setThemedContent
            val order = state.value?.order ?: return@setThemedContent
            val userEmail = order.person?.email ?: return@setThemedContent

            val bannerUiState = basketItemToBannerUiStateFormatter.format(
                basket,
                userEmail,
                viewModel::onInsuranceLinkClick,
            )

            Box(modifier = Modifier.background(AppTheme.colors.surface.background)) {
                BasketBannerUi(
                    state = bannerUiState,
                    onBuyProtectionClick = { viewModel.openInsuranceCheckout() },
                )
            }
        }
    }

    private fun bindMobility(binding: OrderFragmentBinding, isVisible: Boolean) {
        // The section and its separator share one flag, so they are never shown apart.
        binding.ofMobility.isVisible = isVisible
        binding.ofMobilitySeparator.isVisible = isVisible

        // setContent runs on every state emission and replaces the previous content.
        binding.ofMobility.setContent {
            // Visibility is passed into the content rather than checked outside of it.
            MobilitySectionContent(isVisible, this@OrderFragment).render()
        }
    }

    private fun bindTravelPrice(binding: OrderFragmentBinding, order: Order) {
        // The info icon and the click dialog are added only when the travel price has a
        // description; a price without one still shows the cost details.
        val travelPriceInfo = order.cost?.travelPrice

        if (travelPriceInfo != null) {
            val costInfoMsg = travelPriceInfo.description
            if (costInfoMsg != null) {
                binding.ofTravelPrice.setOnClickListener {
                    showTravelPriceInfo(
                        costInfoMsg = costInfoMsg,
                        view = it,
                    )
                }
                // The four arguments place the info drawable at the end position only; zeros mean
                // no drawable at start, top and bottom.
                binding.ofTravelPriceLabel
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        DrawableRes.ic_info_16dp,
                        0
                    )
            }
        }

        // Reached for every order passed in, so cost details are always visible once an order has
        // loaded.
        binding.ofCostDetails
            .isVisible = true
    }

    private fun showTravelPriceInfo(costInfoMsg: String, view: View) {
        val dialog = DialogFactory.InfoDialogsCompanion.create(view.context, costInfoMsg)
        dialog.show()
    }

    private fun bindSignIn(binding: OrderFragmentBinding, isVisible: Boolean) {
        // Shown when the user is not authenticated; the caller passes the negated flag.
        binding.ofSignInView.isVisible = isVisible
        binding.ofSignInViewSeparator.isVisible = isVisible
        binding.ofSignInView.setContent {
            SignInSectionContent(isVisible, this@OrderFragment).render()
        }
    }

    private fun bindWeather(binding: OrderFragmentBinding, weather: OrderViewModel.Weather?) {
        // Any non-null weather, Loading included, shows the section and its separator.
        binding.ofWeatherSeparator.isVisible = weather != null
        binding.ofWeather.isVisible = weather != null

        binding.ofWeather.setContent {
            // The palette is chosen from the current light or dark theme each time the content is
            // set.
            HtgThemeFactory.CreateHtgTheme(
                colors = HtgThemeFactory.getColors(
                    isLight = currentThemeInteractor.isLight(),
                ),
            ) {
                weather?.let { WeatherSectionContent(it).render() }
            }
        }
    }

    private fun maybeScrollToStory(binding: OrderFragmentBinding, state: OrderViewModel.State) {
        // With no story items the scroll is skipped and the target stays set, so a later state
        // with items can still scroll.
        if (state.storyItems.isNotEmpty()) {
            // Posting delays the scroll until the list has been laid out with its new items.
            binding.ofStoryContent.post {
                scrollToStory(binding)
            }
        }
    }

    private fun scrollToStory(binding: OrderFragmentBinding) {
        // The app bar is collapsed first so the scrolled-to section is not hidden under it.
        // Clearing the target keeps later states from scrolling again.
        binding.ofAppBar.setExpanded(false, true)
        binding.svContent.scrollIntoView(binding.ofStoryContent)
        viewModel.clearScrollTarget()
    }

    private fun maybeScrollToWeather(binding: OrderFragmentBinding, state: OrderViewModel.State) {
        if (state.weather != null) {
            // Posted for the same reason as the story scroll: the weather view must be laid out
            // first.
            binding.ofWeather.post {
                scrollToWeather(binding)
            }
        }
    }

    private fun scrollToWeather(binding: OrderFragmentBinding) {
        binding.ofAppBar.setExpanded(false, true)
        binding.svContent.scrollIntoView(binding.ofWeather)
        viewModel.clearScrollTarget()
    }

    private fun bindLocation(binding: OrderFragmentBinding) {
        // Reads the view model's current state rather than an emitted one, which lets
        // orderRefreshed reuse it.
        val order = viewModel.viewState.value.order
        // The title and divider show if any of the three location parts exists. For example, a
        // blank short location, no trail start and a geoLocation still show the title, map and
        // navigation button, while both text rows stay hidden.
        val hasLocation = !order?.shortLocation.isNullOrBlank() ||
            !order?.locationTrailStart.isNullOrBlank() ||
            order?.geoLocation != null

        binding.ofLocationTitle.isVisible = hasLocation
        binding.ofLocationDivider.isVisible = hasLocation
        binding.ofLocation.isVisible = !order?.shortLocation.isNullOrBlank()
        binding.ofLocation.text = order?.shortLocation
        binding.ofLocationTrail.isVisible = !order?.locationTrailStart.isNullOrBlank()
        binding.ofLocationTrail.text = order?.locationTrailStart
        binding.ofMap.isVisible = order?.geoLocation != null
        binding.ofNavigationButton.isVisible = order?.geoLocation != null
    }

    private fun bindStories(
        binding: OrderFragmentBinding,
        storyAdapter: FeedAdapter,
        nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
    ) {
        // Impressions are attributed to the view model's tracking screen.
        nestedRecyclerImpressionsTracker.setScreen(viewModel.trackingData.screen)

        // Any scroll of the outer view lets the tracker recheck which story items are on screen,
        // since the carousel itself does not scroll vertically.
        binding.svContent.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
            nestedRecyclerImpressionsTracker.onScrolled(binding.ofStoryContent)
        }

        StoryAdapterFactory.registerDelegates(
            adapter = storyAdapter,
            nestedRecyclerImpressionsTracker = nestedRecyclerImpressionsTracker,
            theme = StoryAdapterFactory.StoryTheme.STANDARD,
            linkClickCallback = { item, url -> viewModel.onStoryItemViewed(item, url) },
            ctaButtonClickCallback = { item, url -> viewModel.onStoryItemTapped(item, url) },
        )

        with(binding.ofStoryContent) {
            adapter = storyAdapter
            // Swipes snap items to the start edge; the fling velocity comes from a resource
            // integer.
            PagingSnapHelper(
                SnapDirection.START,
                1,
                this@OrderFragment.resources.getInteger(IntKeys.snap_velocity_medium),
                ).attachToRecyclerView(this)
        }

        nestedRecyclerImpressionsTracker.attach(binding.ofStoryContent) { null }

        // resumedFlow replays its latest value, so the tracker learns the current resumed state as
        // soon as this collector starts.
        viewLifecycleOwner.lifecycleScope.launch {
            resumedFlow.collect { resumed ->
                nestedRecyclerImpressionsTracker.setVisible(resumed)
            }
        }
    }

    private fun bindCustomerSupportButton(binding: OrderFragmentBinding, viewModel: OrderViewModel) {
        // The click handler is attached only when the feature is enabled; when disabled, the
        // button also starts hidden.
        if (remoteConfig.isEnabled(AppFeature.CustomerSupport)) {
            binding.ofCustomerSupport.setOnClickListener { view ->
                onCustomerSupportClick(viewModel, view)
            }
        }
        binding.ofCustomerSupport.isVisible = remoteConfig.isEnabled(AppFeature.CustomerSupport)
    }

    private fun bindCustomerSupportVisibility(binding: OrderFragmentBinding, order: Order) {
        // With the feature flag off the button is always hidden. With concierge off and provider
        // support on, it shows only for valid support info; in every other enabled case it shows.
        // For example, concierge on shows it even without support info.
        var visibility = View.GONE
        if (remoteConfig.isEnabled(AppFeature.CustomerSupport)) {
            if (remoteConfig.isDisabled(AppFeature.ApConcierge) &&
                remoteConfig.isEnabled(AppFeature.ProviderCustomerSupport)
            ) {
                // Provider support is only offered with valid support info
                if (order.customerSupportInfo?.isValid == true) {
                    visibility = View.VISIBLE
                }
            } else {
                visibility = View.VISIBLE
            }
        }
        binding.ofCustomerSupport.visibility = visibility
    }

    private fun onCustomerSupportClick(viewModel: OrderViewModel, view: View) {
        // The provider-support flag decides where the support info comes from and which screen is
        // tracked.
        val isApConciergeSupportFeatureFlagEnabled = remoteConfig.isEnabled(
            AppFeature.ProviderCustomerSupport,
        )

        val trackingScreenName: TrackingScreen?
        val isApConciergeSupportEnabled: Boolean
        val apConciergeSupportInfo: CustomerSupportInfo?
        if (isApConciergeSupportFeatureFlagEnabled) {
            val order = viewModel.viewState.value.order
            apConciergeSupportInfo = if (order != null) {
                (order.customerSupportInfo ?: CustomerSupportInfo()).apply {
                    providerName = order.providerName ?: ""
                }
            } else {
                null
            }
            trackingScreenName = TrackingScreen.PROVIDER_CUSTOMER_SUPPORT

            isApConciergeSupportEnabled = remoteConfig.isEnabled(AppFeature.ApConcierge)
        } else {
            // Without the provider flag, the view model's own support info is used and concierge
            // is always off.
            apConciergeSupportInfo = viewModel.customerSupportInfo
            isApConciergeSupportEnabled = false
            trackingScreenName =
                if (viewModel.customerSupportInfo != null) {
                    TrackingScreen.CUSTOMER_SUPPORT
                } else {
                    null
                }
        }

        // Nothing launches when no support info was found. Whenever info is non-null, a tracking
        // screen is set, which the non-null assertion below depends on.
        apConciergeSupportInfo?.also { customerSupportInfo ->
            // Start Customer Support Screen
            val apLocale = Locale.forLanguageTag(environmentSettings.language.replace("_", "-"))
            viewModel.openCustomerSupport()
            startActivity(
                CustomerSupportActivity.createIntent(
                    requireContext(),
                    customerSupportInfo,
                    apLocale,
                    trackingScreenName?.name!!,
                    isApConciergeSupportEnabled,
                    false,
                ),
            )
        }
    }

    private fun onBookingActionClick(view: View) {
        val order = viewModel.viewState.value.order
        // The order is passed as read, null included.
        viewModel.openPropertyReview(order)
    }

    private fun onPrimaryActionClick(view: View) {
        viewModel.openOfferDetails()
    }

    private fun onNavigateClick(view: View) {
        val order = viewModel.viewState.value.order

        if (order?.geoLocation != null) {
            viewModel.openMap()

            // The state is read again here, so the non-null assertion relies on geoLocation not
            // changing between the check and this line.
            val navigationIntent = NavigationIntents.createNavigateIntent(order.geoLocation!!)
            startActivity(navigationIntent)
        }
    }

    private fun onCostClick(view: View) {
        val order = viewModel.viewState.value.order
        // No cost means the click does nothing.
        val cost = order?.cost
        if (cost != null) {
            viewModel.openCostBreakdown(cost)
        }
    }

    private fun onReceiptClick(view: View) {
        val order = viewModel.viewState.value.order
        val receiptUrl = order?.receiptUrl
        // The session token is what ReceiptLink gets as its second argument, and both it and the
        // receipt URL must be non-empty for the receipt to open.
        val bookingPdfUrl = userSession.token
        if (!receiptUrl.isNullOrEmpty() && !bookingPdfUrl.isNullOrEmpty()) {
            val intentData = ReceiptLink(receiptUrl, bookingPdfUrl).build()
            viewModel.openPaymentReceipt(browserLink = intentData)
        }
    }

    private companion object {
        /**
         * checkNetworkAndLoad replaces [ID] with the last path segment of the page being saved.
         */
        const val PDF_FILE_NAME = "booking-[ID].pdf"
    }
}
