package app.checkout.payment

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.injection.LocalConfig
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.checkout.CheckoutErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import routes.OpenOrderThankYouRouteFactory
import routes.PaymentErrorSheetRouteFactory

/**
 * The payment of a prepared booking: its page (the args' url) shows in a web view; a visited
 * completion page goes on to the booking's thank-you page, a payment error opens the error sheet
 * over the page, which stays for another try.
 */
class PaymentViewModel(
    localConfig: LocalConfig,
    private val openLorroRixRouteFactory: OpenOrderThankYouRouteFactory,
    private val paymentErrorSheetRouteFactory: PaymentErrorSheetRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    private val args = PaymentFragmentLauncher.fromSavedStateHandle(savedStateHandle)

    val state: StateFlow<PaymentUiState> = MutableStateFlow(PaymentUiState(args.urlString, "${localConfig.urlScheme()}://")).asStateFlow()

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.JM_PAYMENT)

    override val errorCategory: ErrorSubCategory
        get() = CheckoutErrorCategory.payment

    fun onAction(event: PaymentEvent) = onEvent(event)

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is PaymentEvent.BookingCompletedEvent -> postRoute(
                openLorroRixRouteFactory.create(OpenOrderThankYouRouteFactory.LorroRixRequest(event.orderId, args.clickId)),
            )
            is PaymentEvent.PaymentFailedEvent ->
                postRoute(paymentErrorSheetRouteFactory.create(PaymentErrorSheetRouteFactory.Args(event.error)))
            PaymentEvent.CloseEvent -> postRoute(CloseEffect())
        }
    }

    /** The payment page to show, and the start of the app's order links it ends on. */
    data class PaymentUiState(val url: String, val orderLinkBase: String)

    sealed class PaymentEvent : BaseEvent() {
        data class BookingCompletedEvent(val orderId: String) : PaymentEvent()
        data class PaymentFailedEvent(val error: String) : PaymentEvent()
        data object CloseEvent : PaymentEvent()
    }
}
