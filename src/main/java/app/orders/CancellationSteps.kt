/*
 * Implements the two steps of an order cancellation as fragments. The start step loads the
 * cancellation form and passes it to the activity. The form step shows the order and the form's
 * reason and message fields, then sends them. Each fragment is built through its Factory, which
 * writes its inputs into the arguments bundle under the keys below. In onSetup, each fragment
 * injects its dependencies, sets its layout and builds its view model from those arguments. The
 * results are passed to the hosting activity, which must implement CancellationListener and
 * CancellationCallback.
 */
package app.orders

import android.content.Context
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.base.BaseFragment2
import app.lifecycle.LayoutIds
import app.remote.BookingWebService
import app.resources.DrawableRes
import app.resources.StringResources
import com.teldevo.MainApplication
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCancellationForm
import com.teldevo.ui.screens.cancellation.steps.CancellationFormViewModel
import com.teldevo.ui.screens.cancellation.steps.CancellationFormViewModel.CancellationError
import com.teldevo.ui.screens.cancellation.steps.CancellationStartViewModel
import databinding.CancellationStepsBindings.CancellationFormBinding
import databinding.CancellationStepsBindings.CancellationStartBinding
import javax.inject.Inject
import settings.AppDateFormatters
import tracking.Tracker

/**
 * These keys are shared by both fragments. Each fragment's onSetup reads back the keys its own
 * Factory wrote, and the !! reads throw when a key is missing.
 */
private const val ARG_USER_ID = "argument_user_id"
private const val ARG_FORM = "argument_form"
private const val ARG_ORDER = "argument_order"

/** First step of a cancellation: loads the form, then hands it to the activity ([CancellationListener]). */
class CancellationStartFragment : BaseFragment2<CancellationStartViewModel, CancellationStartBinding>() {

    @Inject lateinit var tracker: Tracker

    @Inject lateinit var bookingWebService: BookingWebService

    override fun onSetup(context: Context) {
        // Must run before the view model is built on the next lines, because that reads the
        // lateinit fields; reading them uninjected would throw.
        MainApplication.getComponent().inject(this as Any)
        setLayoutRes(LayoutIds.cancellation_start_fragment)
        // requireArguments() throws when the fragment has no arguments, so create it through
        // Factory.create.
        viewModel = CancellationStartViewModel(tracker, bookingWebService, requireArguments().getString(ARG_USER_ID)!!)
    }

    override fun onBindingReady(binding: CancellationStartBinding) {
        setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_close_24dp)
        binding.retryButton.setOnClickListener { viewModel.load() }
        // When loading fails, the progress indicator is hidden and the message and retry button
        // are shown; otherwise only the progress indicator is shown.
        viewModel.failed.observe(viewLifecycleOwner) { failed ->
            binding.progress.isVisible = !failed
            binding.messageText.isVisible = failed
            binding.retryButton.isVisible = failed
        }
        // The form is handed on once; back to this step (from the form or the sent step) leaves the cancellation.
        viewModel.form.observe(viewLifecycleOwner) {
            // LiveData re-delivers its latest value to each new view observer, so returning to
            // this step emits the same form again. On that second emission the activity is
            // finished. formShown is a plain field, so a new fragment instance starts again at
            // false. The activity cast below throws if the host does not implement
            // CancellationListener.
            if (formShown) {
                requireActivity().finish()
            } else {
                formShown = true
                (requireActivity() as CancellationListener).onCancellationForm(it)
            }
        }
    }

    private var formShown = false

    object Factory {
        fun create(userId: String) = CancellationStartFragment().apply { arguments = bundleOf(ARG_USER_ID to userId) }
    }

    companion object {
        val factory = Factory
    }
}

/** The cancellation form's step as its injector ([CancellationInjectors]) fills it: with the app's date formats. */
abstract class DelayedState : BaseFragment2<CancellationFormViewModel, CancellationFormBinding>() {

    /**
     * Filled by the subclass's own inject call in onSetup, so these fields can only be read after
     * that call.
     */
    @Inject lateinit var appDateFormatters: AppDateFormatters

    @Inject lateinit var bookingWebService: BookingWebService

    @Inject lateinit var tracker: Tracker
}

/** The cancellation form: the stay's dates, a reason (required) and a message; once sent, the activity goes on ([CancellationCallback]). */
class CancellationFormFragment : DelayedState() {

    override fun onSetup(context: Context) {
        MainApplication.getComponent().inject(this as Any)
        setLayoutRes(LayoutIds.cancellation_form_fragment)
        val args = requireArguments()
        // Form and order must be in the bundle as Parcelables, as Factory.create at 705 puts them
        // there.
        viewModel = CancellationFormViewModel(
            tracker, bookingWebService, args.getParcelable(ARG_FORM)!!, args.getParcelable(ARG_ORDER)!!,
            args.getString(ARG_USER_ID)!!,
        )
    }

    override fun onBindingReady(binding: CancellationFormBinding) {
        setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_close_24dp)
        val form = viewModel.form
        binding.titleText.text = viewModel.order.title
        val order = viewModel.order
        // Without both dates, datesText keeps whatever the layout gave it.
        if (order.checkIn != null && order.checkOut != null) {
            val format = appDateFormatters.dateWithYearFormat
            binding.datesText.text = format.format(order.checkIn) + " – " + format.format(order.checkOut)
        }
        binding.reasonLabel.text = form.reasonSelection.label
        binding.messageInput.hint = form.messageInput.label
        binding.messageInput.setText(form.messageInput.value)
        form.reasonSelection.options.forEachIndexed { index, option ->
            binding.reasonOptions.addView(RadioButton(requireContext()).apply {
                // Radio ids start at 1 so that every real option has a positive id. A cleared
                // group reports -1, which the id > 0 check at 690 ignores. For example, option
                // index 2 gets id 3, and its check calls selectReason(2).
                id = index + 1
                text = option.label
                // The saved choice is checked before the listener is set, so this preselection
                // does not call selectReason.
                isChecked = form.reasonSelection.selectedOptionIndex == index
            })
        }
        binding.reasonOptions.setOnCheckedChangeListener { _, id -> if (id > 0) viewModel.selectReason(id - 1) }
        binding.sendButton.setOnClickListener { viewModel.send(binding.messageInput.text.toString()) }
        // The send button stays disabled while sending, so a second tap cannot send the form
        // twice.
        viewModel.sending.observe(viewLifecycleOwner) { binding.sendButton.isEnabled = !it }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.errorText.isVisible = error != null
            // A null error hides the text and clears it. A Failed error puts its message into the
            // string resource.
            binding.errorText.text = when (error) {
                CancellationError.NoReason -> getString(StringResources.app_cancellation_reason_missing)
                is CancellationError.Failed -> getString(StringResources.app_cancellation_failed, error.message)
                null -> null
            }
        }
        // Only a true value moves on, and the activity cast throws if the host does not implement
        // CancellationCallback.
        viewModel.cancelled.observe(viewLifecycleOwner) { if (it) (requireActivity() as CancellationCallback).onCancelled() }
    }

    object Factory {
        fun create(form: OrderCancellationForm, order: Order, userId: String) = CancellationFormFragment().apply {
            arguments = bundleOf(ARG_FORM to form, ARG_ORDER to order, ARG_USER_ID to userId)
        }
    }

    companion object {
        val factory = Factory
    }
}
