/*
 * Hosts the date picker screen as a ViewPager2 holding a plain calendar page, plus a
 * flexible-dates page when tabs are allowed, together with a toolbar, a reset menu item and an
 * apply button. onViewCreated builds the pager, toolbar and menu, then observes the view model's
 * calendarStates to redraw the title, the apply button style and the menu. Page changes form a
 * loop: swipes and tab taps report to viewModel.selectPage, and the view model's pageSelections
 * move the pager back through selectTab. Apply, reset and back presses are all delegated to the
 * view model. remoteConfig must be assigned before the view is created.
 */
package app.calendar2

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.calendar.picker.CalendarFragment
import app.config.keys.AppFeature
import app.mainviewmodel.savedMainViewModelDelegate
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.IdRes
import app.resources.MenuRes
import app.resources.StringKeys
import app.resources.StringResources
import app.savedstate.BaseFragment
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel
import bindings.CalendarTabsBinding
import calendar.flexible.FlexibleCalendarFragment
import com.google.android.material.tabs.TabLayoutMediator
import extensions.onClick
import extensions.resolve
import layouts.LayoutRes
import shared.common.interfaces.BaseActivityInterface
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import theme.ThemeConfig

class CalendarTabsFragment : BaseFragment(LayoutRes.calendar_tabs_fragment) {
    /**
     * Read by shouldShowTabs while the pager is built, so it must be set before onViewCreated or
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: RemoteConfig

    /**
     * Parsed once, on first access, from the fragment arguments; requireArguments throws
     * IllegalStateException if none were set.
     */
    val calendarArgs by lazy { SearchStateFactory.fromBundle(requireArguments()) }

    // The view model is obtained through whichever kind of factory the base fragment provides
    override val viewModel: CalendarViewModel by lazy {
        // The cast throws ClassCastException if viewModelFactory is not a ViewModelFactory.
        when (val factory = viewModelFactory as ViewModelFactory) {
            is ViewModelFactoryRegistry -> savedViewModel(CalendarViewModel::class) { factory }.value
            is MainViewModelFactoryRegistry -> savedMainViewModelDelegate(CalendarViewModel::class, { factory }) {}.value
        }
    }
    /**
     * Wide layouts get a transparent, themed-dark background and narrow ones get a gray
     * background; the lazy holds the choice after its first read.
     */
    private val backgroundStyleLazy = lazy {
        if (resources.getBoolean(StringKeys.is_wide)) {
            ThemeConfig(
                backgroundColor = resolve(ColorRes.transparent),
                appearance = ThemeConfig.ThemeMode.THEMED_DARK
            )
        } else {
            ThemeConfig(resolve(ColorRes.gray_background))
        }
    }
    override val backgroundStyle: ThemeConfig
        get() = backgroundStyleLazy.value

    /**
     * Returning true means the view model consumed the back press.
     */
    override fun isBackHandled(): Boolean {
        return viewModel.handleBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CalendarTabsBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupPager(binding)
        // Navigation icon, background color and bottom shadow are all on. The left arrow is used
        // only for onboarding on a narrow screen; onboarding on a wide screen, or any
        // non-onboarding case, gets the close icon.
        setupToolbar(
            binding.ctfToolbar,
            true,
            true,
            true,
            if (calendarArgs.isOnboarding() && !resources.getBoolean(StringKeys.is_wide)) {
                DrawableRes.ic_arrow_left_light_24dp
            } else {
                DrawableRes.ic_close_24dp
            }
        )
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        if (calendarArgs.isOnboarding()) {
            binding.ctfApplyButton.text = getString(StringResources.app_calendar_next)
        }
        binding.ctfApplyButton.onClick { viewModel.onApplyClicked() }
        // Invalidating the menu re-runs onPrepareOptionsMenu on every state.
        viewModel.calendarStates().observe(viewLifecycleOwner) { state ->
            requireActivity().invalidateOptionsMenu()
            binding.ctfApplyButton.styleApplyButton(state.isComplete)
            binding.ctfToolbar.title = state.titleProvider.resolve(resources)
        }
    }

    /**
     * Evaluated again on each read; tabs appear only when the arguments support them and the
     * FlexibleDates flag is enabled.
     */
    private val shouldShowTabs: Boolean
        get() = calendarArgs.supportsTabs() &&
                FeatureFlags.isEnabled(remoteConfig, AppFeature.FlexibleDates)

    private fun setupPager(binding: CalendarTabsBinding) {
        binding.pager.adapter = if (shouldShowTabs) {
            TwoTabAdapter(this)
        } else {
            SingleTabAdapter(this)
        }
        // Keeps one neighbouring page alive, so with two tabs both pages stay created.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectPage(position)
            }
        })
        // Each position gets a label, but with SingleTabAdapter only position 0 exists and the tab
        // strip is hidden below.
        TabLayoutMediator(binding.ctfTabs, binding.pager) { tab, position ->
            when (position) {
                0 -> tab.setText(StringResources.app_date_picker_calendar_segment_alt_title)

                1 -> tab.setText(StringResources.app_calendar_flexible)
            }
        }.attach()
        binding.ctfTabs.visibility = if (shouldShowTabs) View.VISIBLE else View.GONE

        // The view model drives the pager from here, for example after a reset.
        viewModel.pageSelections().observe(viewLifecycleOwner) { index ->
            selectTab(binding, index)
        }
    }

    private fun selectTab(binding: CalendarTabsBinding, index: Int) {
        // Posting defers setCurrentItem to the pager's message queue, so it runs after the
        // observer callback returns rather than inside it.
        binding.pager.post {
            binding.pager.setCurrentItem(index)
        }
    }

    /**
     * Only the look changes; the click listener set in onViewCreated stays active either way.
     */
    private fun AppCompatButton.styleApplyButton(isCompleted: Boolean) {
        if (isCompleted) {
            setTextColor(AppCompatResources.getColorStateList(requireContext(), ColorRes.htg_button_raised))
            setBackgroundResource(DrawableRes.selector_btn_raised)
        } else {
            setTextColor(this@CalendarTabsFragment.resources.getColor(ColorRes.gray_normal))
            setBackgroundResource(DrawableRes.bg_btn_disabled)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops any items already in the menu, so only this fragment's calendar menu is
        // shown.
        menu.clear()
        inflater.inflate(MenuRes.calendar_activity, menu)
        // The cancel item is relabelled as reset; selecting it calls viewModel.reset in
        // onOptionsItemSelected.
        menu.findItem(IdRes.menu_calendar_cancel).setTitle(StringResources.app_calendar_reset)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Reset is hidden during onboarding.
        menu.findItem(IdRes.menu_calendar_cancel).isVisible = !calendarArgs.isOnboarding()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            IdRes.menu_calendar_cancel -> {
                viewModel.reset()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Detaches this fragment's toolbar from the activity once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AppCompatActivity)?.setSupportActionBar(null)
    }

    /**
     * Forwards to the host activity; the cast throws ClassCastException if the activity is not a
     * BaseActivityInterface.
     */
    protected fun setupToolbar(
        toolbar: Toolbar,
        withNavigationIcon: Boolean,
        withBackgroundColor: Boolean,
        withBottomShadow: Boolean,
        navigationIcon: Int,
    ) {
        (requireActivity() as BaseActivityInterface).setupToolbar(
            toolbar,
            withNavigationIcon,
            withBackgroundColor,
            withBottomShadow,
            navigationIcon,
        )
    }

    companion object

    /**
     * Holds only the plain calendar, which receives this fragment's own arguments Bundle.
     */
    private inner class SingleTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 1
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CalendarFragment().apply {
                    arguments = this@CalendarTabsFragment.requireArguments()
                }

                else -> {
                    // error throws IllegalStateException for any position other than 0.
                    error("Only single tab is supported")
                }
            }
        }
    }

    private inner class TwoTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Position 0 is the plain calendar and position 1 the flexible calendar, matching the tab
         * labels set in setupPager.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CalendarFragment().apply {
                    // apply writes trackingScreenId into this fragment's arguments Bundle before
                    // handing it to the page.
                    arguments = this@CalendarTabsFragment.requireArguments().apply {
                        putString("trackingScreenId", this@CalendarTabsFragment.viewModel.trackingScreen().screenId)
                    }
                }

                1 -> FlexibleCalendarFragment().apply {
                    arguments = this@CalendarTabsFragment.requireArguments().apply {
                        putString("trackingScreenId", this@CalendarTabsFragment.viewModel.trackingScreen().screenId)
                    }
                }

                else -> {
                    // Any position beyond 1 throws IllegalStateException.
                    error("Only 2 tabs are supported CalendarTabsFragment")
                }
            }
        }
    }
}
