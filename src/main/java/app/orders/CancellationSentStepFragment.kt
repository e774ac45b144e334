/*
 * Shows the confirmation step after a cancellation request, built around the email passed in
 * through newInstance. Arguments carry the email, onSetup injects dependencies and creates
 * CancellationSentStepViewModel from them, and onBindingReady adjusts the toolbar for the device
 * type before handing the view model to the binding.
 */
package app.orders

import android.content.Context
import android.os.Bundle
import app.base.BaseFragment2
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import com.teldevo.ui.screens.cancellation.steps.CancellationSentStepViewModel
import app.resources.DrawableRes
import databinding.CancellationSentStepBinding
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import app.booking.orders.OrdersFeed
import device.DeviceType
import app.lifecycle.LayoutIds
import tracking.Tracker
import views.ViewPaddings

class CancellationSentStepFragment :
    BaseFragment2<CancellationSentStepViewModel, CancellationSentStepBinding>() {

    companion object {
        /**
         * Stores the email under the same key that onSetup reads back with !!, so a fragment
         * created any other way throws there because the key is absent.
         */
        fun newInstance(email: String): CancellationSentStepFragment {
            val fragment = CancellationSentStepFragment()

            val args = Bundle()
            args.putString("argument_email", email)

            fragment.arguments = args

            return fragment
        }
    }

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var ordersFeed: OrdersFeed

    override fun onSetup(context: Context) {
        // Injection has to come before the view model is built, because reading tracker or
        // ordersFeed earlier throws for an uninitialized lateinit property.
        MainApplication.getComponent()
            .inject(this)
        setLayoutRes(LayoutIds.cancellation_sent_step_fragment)
        val email = requireArguments().getString("argument_email")!!
        viewModel = CancellationSentStepViewModel(tracker, ordersFeed, email)
    }

    override fun onBindingReady(binding: CancellationSentStepBinding) {
        if (!DeviceType.isTablet()) {
            // apply the window insets as padding to the toolbar and the content
            WindowInsetsHelper(binding.root) { top, bottom ->
                ViewPaddings.setTopPadding(binding.toolbar, top)
                ViewPaddings.setBottomPadding(binding.content, bottom)
            }
        } else {
            // no toolbar scrolling on tablet
            if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
                val layoutParams = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
                layoutParams.scrollFlags = 0
            }
        }

        setupToolbar(binding.toolbar, true, true, true, DrawableRes.ic_close_24dp)
        binding.viewModel = viewModel
        binding.executePendingBindings()
    }
}
