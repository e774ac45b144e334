/*
 * Shows upcoming and previous orders as two pages in a tabbed pager, with a sign-in section and an
 * optional help menu. onSetup injects dependencies and builds the view model. onViewCreated then
 * wires the adapter, the tab titles, the page-change callback and the merged error and loading
 * streams of both pages. Selection goes through PageChangeListener: onPageSelected reports tab
 * changes to the view model and stores a pending position, and setSelectedPage activates that page
 * once scrolling is idle. Page errors raise an ErrorSnackbar, which is dismissed when a page
 * starts loading or another error arrives.
 */
package orders

import app.remoteconfig.BookingConfirmationChecker
import clicks.bind
import com.teldevo.MainApplication
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.ui.screens.main.tabs.OrdersTab
import com.teldevo.ui.screens.orders.OrdersNavigationFlow
import com.teldevo.ui.screens.orders.OrdersViewModel
import com.teldevo.ui.screens.orders.pages.OrderPage
import com.teldevo.ui.screens.orders.pages.PreviousOrdersPage
import com.teldevo.ui.screens.orders.pages.UpcomingOrdersPage
import com.teldevo.ui.views.ErrorSnackbar
import databinding.OrdersFragmentBinding
import app.errors.logging.logException
import app.config.keys.AppFeature
import app.lifecycle.LayoutIds
import lifecycle.LifecycleEvent
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import resources.IdResources
import app.resources.IntKeys
import resources.MenuResources
import app.resources.StringResources
import routes.OpenHelpRouteFactory
import routes.OpenOrderThankYouRouteFactory
import rx.toObservable
import app.injection.UserSession
import ui.tabs.BaseTabFragment
import tracking.Tracker
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.reflect.KClass

class OrdersFragment : BaseTabFragment<OrdersTab.OrderTab, OrdersViewModel, OrdersFragmentBinding>() {

    companion object {

        /**
         * JvmStatic lets Java callers use OrdersFragment.create(). It takes no arguments because
         * all dependencies are injected later, in onSetup.
         */
        @JvmStatic
        fun create(): OrdersFragment {
            return OrdersFragment()
        }
    }

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var userSession: UserSession

    /**
     * Used only to build the OrdersNavigationFlow in onSetup.
     */
    @Inject
    lateinit var adminConfig: BookingConfirmationChecker

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var openLorroRixRouteFactory: OpenOrderThankYouRouteFactory

    @Inject
    lateinit var openHelpRouteFactory: OpenHelpRouteFactory

    /**
     * Holds the most recently shown error snackbar so it can be dismissed later. It stays null
     * until the first error.
     */
    private var snackbar: ErrorSnackbar? = null

    override val pageClass: KClass<OrdersTab.OrderTab> = OrdersTab.OrderTab::class

    /**
     * One instance is both registered with the pager and called directly from onVisibilityChanged,
     * so both paths share its pending state.
     */
    private val pageChangeListener = PageChangeListener()

    /**
     * Marks the page at position active and every other page inactive. For example, position 1
     * gives page 0 setActive(false) and page 1 setActive(true). A position outside 0 until
     * itemCount, such as Int.MAX_VALUE, deactivates every page. Nothing happens when the pager
     * holds no OrdersPagerAdapter.
     */
    private fun setSelectedPage(position: Int) {
        val adapter = binding.pager.adapter as? OrdersPagerAdapter
        adapter?.apply {
            var x = 0
            while (x < itemCount) {
                getPage(x).setActive(x == position)
                x++
            }
        }
    }

    /**
     * Injection must come first: the flow and the view model below read the injected lateinit
     * fields. setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu.
     */
    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.orders_fragment)

        val flow = OrdersNavigationFlow(this, adminConfig, userSession, openLorroRixRouteFactory)
        viewModel = OrdersViewModel(tracker, flow, userSession, remoteConfig)
        setHasOptionsMenu(true)
    }

    /**
     * When visible and signed in, the current pager item is selected again and then activated.
     * Otherwise Int.MAX_VALUE is selected, so every page ends up inactive.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        when {
            isVisible && viewModel.signedIn.get() -> pageChangeListener.onPageSelected(binding.pager.currentItem)
            else -> pageChangeListener.onPageSelected(Int.MAX_VALUE) // Invalid positions.
        }
        // Sending IDLE directly applies the pending selection at once, without waiting for a real
        // scroll event.
        pageChangeListener.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
    }

    private fun dismissSnackbar() {
        snackbar?.apply { if (isShowing()) dismiss() }
    }

    /**
     * The snackbar's retry action passes the clicked view to onRetryClick.
     */
    private fun showErrorSnackbar(exception: LocalizedException) {
        snackbar = ErrorSnackbar.make(binding.root, exception) { onRetryClick(it) }
        snackbar?.show()
    }

    /**
     * postDelayed on the clicked view runs the retry 1000 ms later on that view's thread.
     */
    private fun onRetryClick(view: View) {
        view.postDelayed({
            onRetryDelayed()
        }, 1000)
    }

    private fun onRetryDelayed() {
        dismissAllSnackbars()
    }

    /**
     * Calls clearErrors on each page the adapter reports. If the adapter is gone, it does nothing.
     */
    private fun dismissAllSnackbars() {
        (binding.pager.adapter as? OrdersPagerAdapter)?.apply {
            var x = 0
            while (x < itemCount) {
                getPage(x).clearErrors()
                x++
            }
        }
    }

    /**
     * Must run after onViewCreated sets the adapter, because the hard cast below throws otherwise.
     * Every page's error and loading streams are merged into one stream each. mergeDelayError
     * keeps events from other pages flowing if one stream fails.
     */
    private fun subscribeToPageStreams() {
        val errorStreams = arrayListOf<Observable<LocalizedException>>()
        val loadingStreams = arrayListOf<Observable<Boolean>>()

        val adapter = (binding.pager.adapter as OrdersPagerAdapter)
        for (i in 0 until adapter.itemCount) {
            errorStreams.add(adapter.getPage(i).errorStream)
            loadingStreams.add(adapter.getPage(i).loadingStream)
        }

        // Events are dropped at DESTROY_VIEW and moved to the main thread. Consecutive equal
        // exceptions pass once, and only the first event in each throttle window passes.
        val errorEvents = Observable.mergeDelayError(errorStreams)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .throttleFirst(resources.getInteger(IntKeys.throttle_error_duration).toLong(), TimeUnit.MILLISECONDS)

        errorEvents
            .subscribe({
                showLocalizedError(it)
            }, {
                logError(it)
            })

        // The same pipeline applies to loading. For example, true from page 0 followed by true
        // from page 1 delivers only the first, because the value did not change.
        val loadingEvents = Observable.mergeDelayError(loadingStreams)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .throttleFirst(resources.getInteger(IntKeys.throttle_generic_event_duration).toLong(), TimeUnit.MILLISECONDS)

        loadingEvents
            .subscribe({
                onLoadingChanged(it)
            }, {
                logError(it)
            })
    }

    /**
     * Dismissing first means the field only ever tracks the snackbar that is currently showing.
     */
    private fun showLocalizedError(localizedException: LocalizedException) {
        dismissSnackbar()
        showErrorSnackbar(localizedException)
    }

    /**
     * Only loading=true acts; false leaves any current snackbar in place.
     */
    private fun onLoadingChanged(loading: Boolean) {
        when {
            loading -> dismissSnackbar()
        }
    }

    private fun logError(throwable: Throwable) {
        throwable.logException(AppErrorCategory.orders)
    }

    /**
     * The help item is inflated only when the Help flag is on, so menu_help can only be selected
     * then.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (FeatureFlags.isEnabled(remoteConfig, AppFeature.Help)) {
            inflater.inflate(MenuResources.orders_fragment, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The adapter is cleared before super.onDestroyView. After that, the adapter lookups in
     * setSelectedPage and dismissAllSnackbars find nothing to act on.
     */
    override fun onDestroyView() {
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            IdResources.menu_help -> {
                // Opens help of type BOOKING and returns true to consume the selection.
                viewModel.navigate(openHelpRouteFactory.create(OpenHelpRouteFactory.HelpRouteType.BOOKING))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding.toolbar, false, false, true)

        val adapter = OrdersPagerAdapter(this)
        binding.pager.adapter = adapter
        // A limit of 1 keeps the neighbouring page created, and with two pages that means both
        // stay alive.
        binding.pager.offscreenPageLimit = 1
        // The mediator asks configureTabTitle for the title of each position.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> configureTabTitle(tab, position) }.attach()
        binding.pager.registerOnPageChangeCallback(pageChangeListener)

        binding.loginSection.eonsvLoginButton.bind { viewModel.signIn() }

        // Each time signedIn becomes false, the app bar is expanded. distinctUntilChanged ignores
        // repeated equal values.
        viewModel.signedIn
            .toObservable()
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe {
                if (!it) {
                    binding.appBar.setExpanded(true)
                }
            }

        binding.loginSection.ownerLogin.ollLoginButton.bind { viewModel.openHostLogin() }
        // The owner login block and its spacing both follow the HostLogin flag: VISIBLE when it is
        // on, GONE when it is off.
        binding.loginSection.ownerLogin.root.visibility = when {
            FeatureFlags.isEnabled(remoteConfig, AppFeature.HostLogin) -> View.VISIBLE
            else -> View.GONE
        }
        binding.loginSection.eonsvOwnerLoginLayoutSpacing.visibility = when {
            !FeatureFlags.isEnabled(remoteConfig, AppFeature.HostLogin) -> View.GONE
            else -> View.VISIBLE
        }

        subscribeToPageStreams()
    }

    /**
     * Positions follow the order of the adapter's pages list: 0 is upcoming and 1 is previous. Any
     * other position leaves the tab without a title.
     */
    private fun configureTabTitle(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(StringResources.app_post_booking_tab_upcoming_title)
            1 -> tab.setText(StringResources.app_post_booking_tab_previous_title)
        }
    }

    private class OrdersPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Pages are built once per adapter, and createFragment hands back these same instances. A
         * view made again gets a new adapter, which shows the pages the pager restores (tagged
         * "f" and their position), so getPage(i) looks for the fragment the pager shows at i first.
         */
        private val pages = listOf(UpcomingOrdersPage(), PreviousOrdersPage())

        fun getPage(position: Int): OrderPage {
            // as? falls back to the adapter's own instance when no fragment has the tag or the
            // tagged fragment is not an OrderPage. A position outside the list throws.
            return fragment.childFragmentManager.findFragmentByTag("f$position") as? OrderPage ?: pages[position]
        }

        /**
         * Hands back the held instance instead of creating a new fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return pages[position]
        }

        override fun getItemCount(): Int {
            return pages.size
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        /**
         * A selection waits in these two fields until the scroll state becomes idle.
         */
        private var pendingSelect: Boolean = false
        private var pendingPosition: Int = 0
        /**
         * Starting at Int.MAX_VALUE makes the first real selection differ, so it is always
         * reported to the view model as a change.
         */
        private var lastPosition: Int = Int.MAX_VALUE

        override fun onPageSelected(position: Int) {
            // While the fragment is not added or is being removed, the callback changes nothing,
            // including the pending state.
            if (isAdded && !isRemoving) {
                when {
                    position != lastPosition -> {
                        viewModel.onTabSelected(lastPosition, position)
                        lastPosition = position
                    }
                }
                // The position is stored even when it equals lastPosition, so selecting the same
                // page again still reactivates it.
                pendingPosition = position
                pendingSelect = true
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * For example, a swipe from page 0 to page 1 calls onPageSelected(1) during the scroll,
         * but pages change state only when IDLE arrives. Clearing pendingSelect then makes later
         * idle events do nothing until the next selection.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when {
                isAdded
                    && !isRemoving
                    && state == ViewPager2.SCROLL_STATE_IDLE
                    && pendingSelect -> {
                    setSelectedPage(pendingPosition)
                    pendingSelect = false
                }
            }
        }
    }
}
