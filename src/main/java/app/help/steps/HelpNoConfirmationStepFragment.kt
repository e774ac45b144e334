/*
 * Shows the "no confirmation" help step, whose link text carries two clickable spans. One span
 * reports a WRONG_EMAIL step and the other a CONTACT step to the parent fragment manager. onSetup
 * injects the tracker and remote config and creates the view model before onBindingReady binds it.
 * The binding's visible flag comes from the NoCustomerSupportEmail feature flag, read once when
 * the binding is ready. Only CONTACT results carry an email body.
 */
package app.help.steps

import tracking.Tracker
import help.HelpEntryType
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import androidx.core.os.bundleOf
import app.base.BaseFragment2
import app.config.keys.AppFeature
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.resources.StringResources
import app.ui.databinding.HelpNoConfirmationStepBindingBase
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import com.teldevo.ui.screens.help.steps.HelpNoConfirmationStepViewModel
import views.ViewPaddings
import device.DeviceType
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

class HelpNoConfirmationStepFragment :
    BaseFragment2<HelpNoConfirmationStepViewModel, HelpNoConfirmationStepBindingBase>() {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var remoteConfig: RemoteConfig

    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.help_no_confirmation_step)
        viewModel = HelpNoConfirmationStepViewModel(tracker)
    }

    override fun onBindingReady(binding: HelpNoConfirmationStepBindingBase) {
        // Phones pad the toolbar and the reasons container by the window insets; tablets only stop
        // the toolbar from scrolling inside its AppBarLayout.
        if (!DeviceType.isTablet()) {
            binding.root.let { view ->
                WindowInsetsHelper(view) { topInset, bottomInset ->
                    ViewPaddings.setTopPadding(binding.toolbar, topInset)
                    ViewPaddings.setBottomPadding(binding.containerReasons, bottomInset)
                }
            }
        } else if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                scrollFlags = 0
            }
        }

        // Tablets show a close icon and phones a left arrow as the toolbar's up icon.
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

        // Without LinkMovementMethod, taps on the ClickableSpans set below would not reach their
        // onClick handlers.
        binding.linkText.movementMethod = LinkMovementMethod.getInstance()
        binding.setModel(viewModel)
        binding.setSecondLinkSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                sendStepResult(HelpEntryType.WRONG_EMAIL)
            }
        })
        binding.setLinkSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                sendStepResult(HelpEntryType.CONTACT)
            }
        })
        // The flag is read once here, so a later remote config change does not update the view
        // until the binding is set up again.
        binding.setVisible(
            FeatureFlags.isEnabled(remoteConfig, AppFeature.NoCustomerSupportEmail)
        )
        binding.executePendingBindings()
    }

    private fun sendStepResult(stepType: HelpEntryType) {
        // Uses the same request key and bundle keys as the other help step fragments.
        parentFragmentManager.setFragmentResult(
            "request_key_help_step_change",
            bundleOf(
                "extra_key_question_step" to stepType,
                "extra_key_tracking_screen"
                        to viewModel.trackingScreen,
                "extra_key_tracking_category" to "help_no_confirmation",
                "extra_key_tracking_label" to getTrackingLabel(stepType),
                "extra_key_email_body" to getEmailBody(stepType)
            )
        )
    }

    /**
     * Only WRONG_EMAIL and CONTACT reach this from the spans; any other type would get an empty
     * label.
     */
    private fun getTrackingLabel(stepType: HelpEntryType): String =
        when (stepType) {
            HelpEntryType.WRONG_EMAIL -> "find_out"
            HelpEntryType.CONTACT -> "get_in_touch"
            else -> ""
        }

    /**
     * WRONG_EMAIL results get a null body, so the bundle holds the key with a null value.
     */
    private fun getEmailBody(stepType: HelpEntryType): String? =
        when (stepType) {
            HelpEntryType.CONTACT -> getString(StringResources.app_help_entry_no_confirmation)
            else -> null
        }
}
