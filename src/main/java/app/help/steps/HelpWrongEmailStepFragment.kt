/*
 * Collects the details for a wrong-email help request. When Next is tapped, it sends a CONTACT
 * step to the parent fragment manager with an email body built from the form. The next button is
 * enabled only while the form is valid. Any change to the six view model fields re-runs
 * isFormValid, which validates each input view in the form container and then requires the two
 * email inputs to match. The subscription is made in onBindingReady and disposed in onDestroyView,
 * so it does not outlive the view.
 */
package app.help.steps

import tracking.Tracker
import help.HelpEntryType
import rxutils.valueObservable
import androidx.core.os.bundleOf
import androidx.core.view.children
import app.base.BaseFragment2
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.resources.StringResources
import app.ui.databinding.HelpWrongEmailStepFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import com.teldevo.shared.view.android.InputFieldView
import com.teldevo.ui.screens.help.steps.HelpWrongEmailStepViewModel
import views.ViewPaddings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import device.DeviceType
import insets.InsetsObserver as WindowInsetsHelper
import javax.inject.Inject
import android.content.Context

class HelpWrongEmailStepFragment :
    BaseFragment2<HelpWrongEmailStepViewModel, HelpWrongEmailStepFragmentBinding>() {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var userSession: UserSession

    /**
     * Holds the merged form-change subscription; it is null once the view is destroyed.
     */
    private var formChangesDisposable: Disposable? = null

    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.help_wrong_email_step_fragment)
        viewModel = HelpWrongEmailStepViewModel(tracker)
    }

    override fun onBindingReady(binding: HelpWrongEmailStepFragmentBinding) {
        // Phones pad for the window insets; tablets stop the toolbar scrolling and show a close
        // icon.
        if (!DeviceType.isTablet()) {
            binding.root.let { view ->
                WindowInsetsHelper(view) { topInset, bottomInset ->
                    ViewPaddings.setTopPadding(binding.toolbar, topInset)
                    ViewPaddings.setBottomPadding(binding.bottomContainer, bottomInset)
                }
            }
        } else if (binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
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
        binding.executePendingBindings()
        binding.nextButton.setOnClickListener { sendWrongEmailResult() }
        // Re-check the form whenever any of the fields changes
        formChangesDisposable?.dispose()
        formChangesDisposable = Observable.mergeArray(
            viewModel.firstName.valueObservable(),
            viewModel.lastName.valueObservable(),
            viewModel.correctEmail.valueObservable(),
            viewModel.repeatedCorrectEmail.valueObservable(),
            viewModel.wrongEmail.valueObservable(),
            viewModel.bookingNumber.valueObservable()
        ).subscribe {
            updateSubmitButton(binding)
        }
        // Sets the button state right away rather than waiting for a field to change.
        updateSubmitButton(binding)
    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so no field change calls updateSubmitButton after
        // the view is torn down.
        formChangesDisposable?.dispose()
        formChangesDisposable = null
        super.onDestroyView()
    }

    private fun isFormValid(): Boolean {
        // Only direct children of containerForm that are InputFieldView are checked; inputs nested
        // deeper are skipped.
        val inputFields = binding.containerForm.children
            .filter { it is InputFieldView }
            .map { it as InputFieldView }

        inputFields.forEach {
            // Stops at the first field that fails, so later fields are not validated on that pass.
            if (!it.validate(false)) {
                return false
            }
        }

        if (!emailsMatch()) {
            // When the emails differ, the confirmation input is marked with an error even though
            // every field passed, and this runs on every form change.
            binding.emailConfirmationInput.showError()
            return false
        }

        return true
    }

    private fun emailsMatch() =
        binding.emailInput.value == binding.emailConfirmationInput.value

    private fun sendWrongEmailResult() {
        parentFragmentManager.setFragmentResult(
            "request_key_help_step_change",
            bundleOf(
                "extra_key_question_step" to HelpEntryType.CONTACT,
                "extra_key_email_body" to buildEmailBody(),
                "extra_key_tracking_screen"
                        to viewModel.trackingScreen,
                "extra_key_tracking_category" to "help_wrong_email",
                "extra_key_tracking_label" to "next"
            )
        )
    }

    /**
     * Starts with a header line, then adds first name, last name and email lines, each as a label,
     * ": " and the text ErrorState.textOf returns. The wrong email and booking number lines are
     * added only when their text is not blank. For example, with a wrong email given and a blank
     * booking number the body has five lines.
     */
    private fun buildEmailBody(): String {
        val wrongFormViewModel = viewModel
        return buildString {
            appendLine(getString(StringResources.app_help_entry_wrong_email))
            appendLine(getString(StringResources.app_help_wrong_email_first_name)
                    + ": "
                    + ErrorState.textOf(wrongFormViewModel.firstName))
            appendLine(getString(StringResources.app_help_wrong_email_last_name)
                    + ": "
                    + ErrorState.textOf(wrongFormViewModel.lastName))
            appendLine(getString(StringResources.app_help_wrong_email_email)
                    + ": "
                    + ErrorState.textOf(wrongFormViewModel.correctEmail))
            if (ErrorState.textOf(wrongFormViewModel.wrongEmail).isNotBlank()) {
                appendLine(getString(StringResources.app_help_wrong_email_wrong_email)
                        + ": "
                        + ErrorState.textOf(wrongFormViewModel.wrongEmail))
            }
            if (ErrorState.textOf(wrongFormViewModel.bookingNumber).isNotBlank()) {
                appendLine(getString(StringResources.app_help_wrong_email_booking_number)
                        + ": "
                        + ErrorState.textOf(wrongFormViewModel.bookingNumber))
            }
        }
    }

    private fun updateSubmitButton(binding: HelpWrongEmailStepFragmentBinding) {
        binding.nextButton.isEnabled = isFormValid()
    }
}
