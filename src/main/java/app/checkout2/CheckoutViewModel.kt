/*
 * Drives the checkout form from loading to booking. init loads the form answer once; the answer
 * stays in a field, while the guest's entries live only in the card state as its form. Every
 * change builds a new form copy and passes it to show(), which rebuilds the card and price from
 * answer plus form through the mapper. Submit sends the trimmed fields to the booking service,
 * marks refused fields, and only then asks CheckoutResolver where to go.
 */
package app.checkout2

import androidx.lifecycle.SavedStateHandle
import app.checkout2.CheckoutContract.CheckoutAction
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import checkout.CheckoutProvider
import checkout.CheckoutResolver
import checkout.form.CheckoutForm
import checkout.payment.model.PaymentMethodAction
import checkout.payment.model.PaymentState
import checkout.personal.PersonalDetailsContract
import com.teldevo.feature.checkout.CheckoutErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import routes.OpenCustomTabRouteFactory
import ui.shared.composition.HtgTimelinePriceState
import ui.shared.composition.MapMarkers

/**
 * The checkout form of the offer book now prepared: the guest's details (the personal-details step
 * checks them), the payment method and the terms; submitted, the booking service books it with
 * them and [CheckoutResolver] goes on to its payment.
 */
internal class CheckoutViewModel(
    private val checkoutProvider: CheckoutProvider,
    private val checkoutResolver: CheckoutResolver,
    private val customTabRouteFactory: OpenCustomTabRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    private val args = CheckoutFragmentLauncher.fromSavedStateHandle(savedStateHandle)
    private val mapper = CheckoutFormMapper()
    /**
     * Null until a load succeeds. show() returns early while it is null, so events before that
     * leave the card unchanged.
     */
    private var answer: CheckoutProvider.CheckoutFormAnswer? = null
    /**
     * Only ContinueClicked sets this, and nothing resets it. The card counts the details as filled
     * only while it is true.
     */
    private var detailsConfirmed = false
    private var priceExpanded = false

    /** What the fragment shows: loading, the card, the personal-details step or the payment methods. */
    data class UiState(
        val isLoading: Boolean = true,
        val screen: CheckoutScreenState = CheckoutScreenState(CheckoutContract.CheckoutCardState(), HtgTimelinePriceState(MapMarkers.Empty)),
        val personalDetails: PersonalDetailsContract.Item? = null,
        val choosingPayment: Boolean = false,
    )

    /**
     * Starts with isLoading true and an empty card, so the fragment shows loading until the first
     * load ends.
     */
    private val mutableState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableState.asStateFlow()

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.JM_PAYMENT)

    override val errorCategory: ErrorSubCategory
        get() = CheckoutErrorCategory.checkout

    init {
        load()
    }

    /**
     * A failed load keeps the current card, marks it unavailable and stops loading, while answer
     * and form stay as they were. A successful load shows a fresh form whose fields are empty, so
     * a Retry after a loaded form drops the guest's entries.
     */
    private fun load() = launch {
        mutableState.update { it.copy(isLoading = true) }
        val loaded = try {
            checkoutProvider.getForm(args.params)
        } catch (e: Exception) {
            val card = state.value.screen.checkoutViewModelState
            val unavailable = card.copy(details = card.details.copy(isAvailable = false))
            mutableState.update { it.copy(isLoading = false, screen = it.screen.copy(checkoutViewModelState = unavailable)) }
            return@launch
        }
        answer = loaded
        // show() rebuilds DetailsState with its defaults, so a successful retry sets isAvailable
        // back to true.
        show(mapper.form(loaded))
    }

    /** The payment methods step of the form. */
    fun paymentState(): PaymentState = mapper.payment(form())

    /**
     * Each show() stores a new form in the card, so handlers always read the latest entries from
     * here.
     */
    private fun form(): CheckoutForm? = state.value.screen.checkoutViewModelState.form

    private fun show(form: CheckoutForm, message: String? = null, loading: Boolean = false) {
        val loaded = answer ?: return
        // Loading always disables submit. For example, if the mapper reports it enabled while
        // loading is true, the result is false.
        val card = mapper.card(loaded, form, detailsConfirmed, message).let { it.copy(isSubmitLoading = loading, isSubmitEnabled = it.isSubmitEnabled && !loading) }
        mutableState.update {
            // The screen is replaced whole, so a call without a message clears any message shown
            // before.
            it.copy(isLoading = false, screen = CheckoutScreenState(card, mapper.price(loaded, priceExpanded)))
        }
    }

    /** Back leaves the personal-details step or the payment methods for the card, and the card closes the checkout. */
    override fun handleBaseEvent(event: Events) {
        // With a step open, Back acts like the step's back arrow; otherwise the base class handles
        // it.
        val inStep = state.value.personalDetails != null || state.value.choosingPayment
        if (event == Events.BackPressed && inStep) handleEvent(CheckoutAction.DismissEvent) else super.handleBaseEvent(event)
    }

    override fun handleEvent(event: BaseEvent) {
        val form = form()
        when (event) {
            CheckoutAction.DismissEvent -> when {
                // Dismiss closes the personal-details step first, then the payment methods, and
                // only then the checkout.
                state.value.personalDetails != null -> mutableState.update { it.copy(personalDetails = null) }
                state.value.choosingPayment -> mutableState.update { it.copy(choosingPayment = false) }
                else -> postRoute(CloseEffect())
            }
            CheckoutAction.Retry -> load()
            // The step opens with the current form's entries.
            CheckoutAction.EditPersonDetails, is CheckoutAction.CheckoutEvent.PersonDetailsEditAction -> mutableState.update { it.copy(personalDetails = PersonalDetailsContract.Item(form)) }
            CheckoutAction.SelectPaymentMethod, CheckoutAction.EditPaymentMethod, is CheckoutAction.CheckoutEvent.PaymentMethodSelectedAction -> mutableState.update { it.copy(choosingPayment = true) }
            CheckoutAction.InfoToggle, CheckoutAction.PriceDetails -> {
                // Before any load the form is null, so only the flag flips; it takes effect at the
                // next show().
                priceExpanded = !priceExpanded
                form?.let { show(it) }
            }
            is PaymentMethodAction.OptionSelected -> form?.let { show(it.with(event.key, event.value)) }
            // The chosen option was already written into the form by OptionSelected, so Next only
            // closes the step.
            PaymentMethodAction.Next -> mutableState.update { it.copy(choosingPayment = false) }
            is CheckoutAction.LinkClicked ->
                postRoute(customTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(event.url, null)))
            CheckoutAction.Submit -> form?.let(::submit)
            is PersonalDetailsContract.Event.FieldChanged -> form?.with(event.key, event.value)?.let { changed ->
                show(changed)
                // show() updates the card first, then the open step gets the changed form so it
                // displays the new value.
                mutableState.update { it.copy(personalDetails = PersonalDetailsContract.Item(changed)) }
            }
            PersonalDetailsContract.Event.ContinueClicked -> {
                // After this, show() marks the details filled only if the form is valid with the
                // payment field left out of the check.
                detailsConfirmed = true
                mutableState.update { it.copy(personalDetails = null) }
                form?.let { show(it) }
            }
            else -> Unit
        }
    }

    /** Books with the guest's fields; refused fields show their errors and open the personal-details step again. */
    private fun submit(form: CheckoutForm) = launch {
        // Rebuilds the card with the button loading and disabled while the booking runs.
        show(form, loading = true)
        val booked = try {
            // Values are trimmed only in the request, for example " Anna " is sent as "Anna",
            // while the form keeps what was typed.
            checkoutProvider.book(form.fields.associate { it.key to it.value.trim() }, args.params)
        } catch (e: Exception) {
            // Restores the button, then lets the exception propagate out of the coroutine.
            show(form)
            throw e
        }
        val errors = booked.errors.orEmpty()
        if (errors.isNotEmpty()) {
            // Fields whose keys appear in the errors get their serverError. For example, errors on
            // "email" and "phone" give the message "Please check: email, phone".
            val refused = CheckoutForm(form.fields.map { field -> errors[field.key]?.let { field.copy(serverError = it) } ?: field })
            show(refused, message = errors.keys.joinToString(", ", prefix = "Please check: "))
            return@launch
        }
        // The resolver runs only once the booking answer has no field errors.
        when (val result = checkoutResolver.resolve(CheckoutResolver.ResolveArguments(args.offerId, args.clickId, args.params))) {
            is CheckoutResolver.ResolveResult.RouteResult -> {
                // The loading state is cleared before the route is posted, so the card is usable
                // if the user returns to it.
                show(form)
                postRoute(result.route)
            }
            is CheckoutResolver.ResolveResult.MessageResult -> show(form, message = result.message ?: result.label)
            is CheckoutResolver.ResolveResult.ErrorResult -> {
                show(form)
                postError(result.error)
            }
        }
    }
}
