/*
 * Shows the "booking not found" help step and, when the sign-in button is tapped, reports a
 * SIGN_IN step change to the parent fragment manager. onSetup must run first: it injects the
 * tracker and user session, sets the layout and builds the view model. onBindingReady binds that
 * view model, and sendSignInResult reads its tracking screen. The tracking category depends on
 * whether the session holds a token at the moment of the tap.
 */
package app.help.steps

import tracking.Tracker
import android.content.Context
import androidx.core.os.bundleOf
import app.base.BaseFragment2
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.ui.databinding.HelpNoBookingStepFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import device.DeviceType
import help.HelpEntryType
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import views.ViewPaddings

class HelpBookingNotFoundStepFragment :
    BaseFragment2<HelpBookingNotFoundViewModel, HelpNoBookingStepFragmentBinding>() {

    @Inject lateinit var tracker: Tracker

    @Inject lateinit var userSession: UserSession

    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.help_no_booking_step_fragment)
        viewModel = HelpBookingNotFoundViewModel(tracker, userSession)
    }

    override fun onBindingReady(binding: HelpNoBookingStepFragmentBinding) {
        // On phones the toolbar and bottom container are padded by the window's top and bottom
        // insets so they clear the system bars; on tablets only the toolbar's scrolling inside its
        // AppBarLayout is turned off.
        if (!DeviceType.isTablet()) {
            binding.root.let { view ->
                WindowInsetsHelper(view) { topInset, bottomInset ->
                    ViewPaddings.setTopPadding(binding.toolbar, topInset)
                    ViewPaddings.setBottomPadding(binding.bottomContainer, bottomInset)
                }
            }
        } else if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                // Zero clears every scroll flag, so the toolbar stays fixed while the content
                // scrolls.
                scrollFlags = 0
            }
        }

        setupToolbar(
            toolbar = binding.toolbar,
            upButtonVisible = true,
            progressVisible = true,
            menuVisible = false,
            gtmCloseIconId = if (DeviceType.isTablet()) {
                DrawableRes.ic_close_24dp
            } else {
                DrawableRes.ic_arrow_left_light_24dp
            }
        )

        binding.setViewModel(viewModel)

        binding.signInButton.setOnClickListener { sendSignInResult() }
        binding.executePendingBindings()
    }

    private fun sendSignInResult() {
        parentFragmentManager.setFragmentResult(
            "request_key_help_step_change",
            bundleOf(
                "extra_key_question_step" to HelpEntryType.SIGN_IN,
                "extra_key_tracking_screen"
                        to (viewModel.trackingScreen),
                "extra_key_tracking_category" to getTrackingCategory(),
                "extra_key_tracking_label" to "sign_in"
            )
        )
    }

    /**
     * Checked on each tap, so signing in or out after the screen opened changes the category sent.
     */
    private fun getTrackingCategory() =
        if (userSession.hasToken()) {
            "help_booking_not_found_auth"
        } else {
            "help_booking_not_found_no_auth"
        }
}
