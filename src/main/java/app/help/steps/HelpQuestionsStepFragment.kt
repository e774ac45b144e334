/*
 * Shows the first help step: a list of help entries from the view model plus a help center button.
 * Either choice becomes a step-change result for the parent fragment manager. A tapped entry sends
 * its own type, and the button sends HELP_CENTER. Every result carries the view model's tracking
 * screen, the "help_entry" category and a label from getQuestionLabel. onSetup must run before
 * onBindingReady, since it creates that view model.
 */
package app.help.steps

import tracking.Tracker
import help.HelpEntry
import help.HelpEntryType
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.ui.databinding.HelpQuestionsStepFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.MainApplication
import com.teldevo.ui.screens.help.steps.HelpQuestionsStepViewModel
import views.ViewPaddings
import device.DeviceType
import insets.InsetsObserver as WindowInsetsHelper
import questions.HelpQuestionsAdapter
import javax.inject.Inject
import android.content.Context

class HelpQuestionsStepFragment :
    BaseFragment2<HelpQuestionsStepViewModel, HelpQuestionsStepFragmentBinding>() {

    @Inject
    lateinit var tracker: Tracker

    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this)
        setLayoutRes(LayoutIds.help_questions_step_fragment)
        viewModel = HelpQuestionsStepViewModel(tracker)
    }

    override fun onBindingReady(binding: HelpQuestionsStepFragmentBinding) {
        // Phones pad the toolbar and bottom container by the window insets; tablets stop the
        // toolbar scrolling in its AppBarLayout and get a close icon instead of the back arrow.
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

        // The adapter calls back with the tapped HelpEntry, which is reduced to its type before
        // sending.
        val adapter =
            HelpQuestionsAdapter {
                onQuestionSelected(it)
            }

        // The entries are read once here when the binding is ready.
        adapter.setItems(viewModel.helpEntries)

        binding.questionsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            this.adapter = adapter.toRecyclerAdapter()
            // Turning off nested scrolling and focus keeps the list from scrolling on its own or
            // taking focus inside the layout.
            isNestedScrollingEnabled = false
            isFocusable = false
        }

        binding.helpCenterButton.setOnClickListener {
            onHelpCenterClicked()
        }
    }

    private fun onQuestionSelected(item: HelpEntry) {
        sendStepResult(item.type)
    }

    private fun onHelpCenterClicked() {
        sendStepResult(HelpEntryType.HELP_CENTER)
    }

    private fun sendStepResult(stepType: HelpEntryType) {
        parentFragmentManager.setFragmentResult(
            "request_key_help_step_change",
            bundleOf(
                "extra_key_question_step" to stepType,
                "extra_key_tracking_screen"
                        to viewModel.trackingScreen,
                "extra_key_tracking_category" to "help_entry",
                "extra_key_tracking_label" to getQuestionLabel(stepType)
            )
        )
    }

    /**
     * HELP_CENTER and any other unlisted type get an empty label, so a help center tap is sent
     * with "" as its tracking label.
     */
    private fun getQuestionLabel(item: HelpEntryType) = when (item) {
        HelpEntryType.NO_BOOKING -> "booking_not_found"
        HelpEntryType.NO_CONFIRMATION -> "no_confirmation"
        HelpEntryType.WRONG_EMAIL -> "wrong_email"
        HelpEntryType.CONTACT -> "contact_us"
        else -> ""
    }
}
