/*
 * Hosts a bottom-navigation tab screen by building a list of tabs from remote-config feature flags
 * and handing it to a TabController. The controller is created in onCreateView, then attached to
 * the bottom bar in onViewCreated. Two coroutines run in the view lifecycle scope: one collects
 * scroll offset events, the other reads tab-selection intents. The offset coroutine slides the
 * bottom bar by a fraction of its height through a ConstraintSet and animates it back to zero on
 * reset, sharing bottomOffsetRatio and offsetAnimator between those paths. The binding exists only
 * between onViewCreated and onDestroyView.
 */
package app.session3

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import app.R
import app.bottombar.BottomNavigationBarHeightSetter
import app.bottombar.BottomNavigationScrollHandler
import app.bottombar.OffsetEvent
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.config.keys.AppFeature
import app.interactor.BottomNavigationInteractor
import app.mainviewmodel.mainViewModelDelegate
import app.mainviewmodel.savedMainViewModelDelegate
import app.navigation.FragmentIntentHandler
import app.navigation.SearchPageArgumentProvider
import routes.OrderRoutes
import app.performance.Performance
import app.savedstate.BaseFragment
import tabs.Tab
import tabs.TabHost
import tabs.TabPageAware
import app.ui.databinding.TabsFragmentBinding
import app.wishlist.WishListService
import com.teldevo.data.user.WishList
import com.teldevo.feature.conversation.ConversationTab
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.savedViewModel
import com.teldevo.ui.screens.main.tabs.OrdersTab
import com.teldevo.ui.screens.main.tabs.ProfileTab
import com.teldevo.ui.screens.main.tabs.SearchTab
import com.teldevo.ui.screens.main.tabs.WishListTab
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.tabs.TabController

class TabsFragment : BaseFragment(R.layout.tabs_fragment), TabHost {

    /**
     * Lazy, so the factory is read on first access, after injection; the creation path depends on
     * the factory's runtime type.
     */
    override val viewModel: TabsViewModel by lazy {
        when (val factory = viewModelFactory as ViewModelFactory) {
            is ViewModelFactoryRegistry -> savedViewModel(TabsViewModel::class) { factory }.value
            is MainViewModelFactoryRegistry -> savedMainViewModelDelegate(TabsViewModel::class, { factory }) { }.value
        }
    }
    private val sharedViewModel2 by mainViewModelDelegate()

    @Inject lateinit var performance: Performance
    @Inject lateinit var fragmentIntentHandler: FragmentIntentHandler
    @Inject lateinit var searchPageArgumentProvider: SearchPageArgumentProvider
    @Inject lateinit var wishList: WishList
    @Inject lateinit var wishListService: WishListService
    @Inject lateinit var remoteConfig: RemoteConfig
    @Inject lateinit var conversationTab: ConversationTab
    @Inject lateinit var bottomNavigationBarScrollOffsetHandler: BottomNavigationScrollHandler
    @Inject lateinit var bottomNavigationInteractor: BottomNavigationInteractor
    @Inject lateinit var bottomNavigationBarHeightSetter: BottomNavigationBarHeightSetter

    private lateinit var tabController: TabController
    private var binding: TabsFragmentBinding? = null

    private var bottomOffsetRatio = 0.0f
    private var offsetAnimator: ValueAnimator? = null

    /**
     * Search is always index 0 and Profile always last, and the flagged tabs sit between them in
     * this order, so indexes shift with the flags: with only PostBooking enabled, Search is 0,
     * Orders 1 and Profile 2.
     */
    private fun createTabs() = mutableListOf<Tab>().apply {
        add(SearchTab(performance, searchPageArgumentProvider, sharedViewModel2))

        if (remoteConfig.isEnabled(AppFeature.WishList)) {
            add(WishListTab(wishList, viewModel.tracker, wishListService))
        }
        if (remoteConfig.isEnabled(AppFeature.ConversationAi)) {
            add(conversationTab)
        }

        if (remoteConfig.isEnabled(AppFeature.PostBooking)) add(OrdersTab())
        add(ProfileTab())
    }

    /**
     * Throws if called before onViewCreated or after onDestroyView, when binding is null.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built before super.onCreateView so that lifecycle callbacks and addPage, which use the
        // lateinit controller, find it already set.
        tabController = TabController(
            childFragmentManager,
            lifecycleScope,
            viewModel,
            createTabs()
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        tabController.onPause()
    }

    override fun onResume() {
        super.onResume()
        tabController.onResume()
        // Position 0 is always the SearchTab given createTabs, and onSearchPageResumed is only
        // called when the current page really is a SearchPage.
        if (requireBinding().tfBottomNavigation.currentItemPosition == 0) {
            (tabController.currentTab()?.page() as? SearchTab.SearchPage)?.let { tabController.onSearchPageResumed() }
        }
    }

    private fun observeOffsetEvents(binding: TabsFragmentBinding) {
        // ConstraintSet clone and connect key constraints by view id, so any child without an id
        // gets a generated one first.
        binding.tfContainer.children.forEach {
            if (it.id == View.NO_ID) {
                it.id = View.generateViewId()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            bottomNavigationBarScrollOffsetHandler.offsetEvents().collect {
                // Any new event stops a running reset animation, so stale animation frames cannot
                // overwrite a fresh Changed ratio.
                offsetAnimator?.cancel()
                offsetAnimator = null
                when (it) {
                    is OffsetEvent.Changed -> applyBottomOffset(binding, it.ratio)
                    OffsetEvent.Reset -> animateOffsetRatio(binding)
                }
            }
        }
    }

    private fun observeRequestedTabs() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each bundle with a requested_tab key is matched by name to a tab; an unknown name
            // yields -1 and skips selection, but order details in the same bundle are still
            // opened.
            for (bundle in fragmentIntentHandler.intents()) {
                if (bundle.containsKey("requested_tab")) {
                    val requestedTabIndex = findTabIndex(bundle.getString("requested_tab"))
                    if (requestedTabIndex != -1 &&
                        requireBinding().tfBottomNavigation.currentItemPosition != requestedTabIndex
                    ) {
                        selectTabIfChanged(requestedTabIndex)
                    }
                    if (bundle.containsKey("key_order_details")) {
                        val orderDetails = bundle.getParcelable<OrderRoutes.OrderDetails>("key_order_details")
                        viewModel.openOrderDetails(orderDetails)
                    }
                }
            }
        }
    }

    /**
     * Case-insensitive match on the tab class simple name, so "profiletab" finds ProfileTab;
     * returns -1 when nothing matches.
     */
    private fun findTabIndex(name: String?): Int =
        tabController.tabs().indexOfFirst { it::class.java.simpleName.equals(name, true) }

    // Moves the bottom bar down by the given fraction of its height.
    private fun applyBottomOffset(binding: TabsFragmentBinding, ratio: Float) {
        // Kept so a later Reset animation starts from the last applied ratio.
        bottomOffsetRatio = ratio

        val constraints = ConstraintSet()
        constraints.clone(binding.tfContainer)
        // The bottom margin is the negated fraction of the container height: height 200 and ratio
        // 0.5 give a margin of -100.
        constraints.connect(
            binding.tfBottomNavigationContainer.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            -(binding.tfBottomNavigationContainer.height * ratio).toInt()
        )
        constraints.applyTo(binding.tfContainer)
    }

    private fun animateOffsetRatio(binding: TabsFragmentBinding) {
        // Runs from the current ratio down to 0 over 250 ms. Each frame goes through
        // applyBottomOffset, which also updates bottomOffsetRatio, so a cancel mid-way leaves the
        // ratio at the last frame's value.
        offsetAnimator = ValueAnimator.ofFloat(bottomOffsetRatio, 0.0f)
        offsetAnimator?.interpolator = FastOutSlowInInterpolator()
        offsetAnimator?.duration = 250
        offsetAnimator?.addUpdateListener {
            applyBottomOffset(binding, it.animatedValue as Float)
        }
        offsetAnimator?.start()
    }

    /**
     * Writes the bar position only when it differs from the requested index.
     */
    private fun selectTabIfChanged(index: Int) {
        if (requireBinding().tfBottomNavigation.currentItemPosition != index) {
            selectTab(index)
        }
    }

    override fun selectTab(index: Int) {
        requireBinding().tfBottomNavigation.currentItemPosition = index
    }

    override fun handleBackPress(): Boolean {
        // The back press is handled by the controller using the bar, and its result reports
        // whether it was consumed.
        return tabController.onBackPressed(requireBinding().tfBottomNavigation)
    }

    override fun addPage(pageFragment: TabPageAware<*>) {
        tabController.addPage(pageFragment)
    }

    /**
     * Activates or deactivates the current tab's page; does nothing when there is no current tab
     * or page.
     */
    fun setPageActive(active: Boolean) {
        tabController.currentTab()?.page()?.let {
            if (active) {
                it.activate()
            } else {
                it.deactivate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is bound from the given view, stored after super.onViewCreated, and the
        // local is passed to the observers.
        val binding = TabsFragmentBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        this.binding = binding
        // Reports the bar's height to the setter on every layout change, so later size changes are
        // reported as well.
        binding.tfBottomNavigation.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            bottomNavigationBarHeightSetter.setHeight(v.height)
        }
        observeOffsetEvents(binding)
        bottomNavigationInteractor.setup(
            viewLifecycleOwner,
            requireContext(),
            binding.tfBottomNavigation,
            viewModel
        )
        // Requested-tab intents are read only after the controller is attached to the bar, so
        // selections act on an attached bar.
        tabController.attach(binding.tfBottomNavigation)
        observeRequestedTabs()
        binding.tfComposeView.setContent(ComposableSingletons.tabsPreviewLambda)
    }

    companion object
}
