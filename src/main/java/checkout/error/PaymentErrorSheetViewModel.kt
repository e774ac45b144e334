/*
 * Keeps the open or closed state of the payment error sheet. The state starts open, with errorId
 * taken from the route args in the SavedStateHandle. It lives in a MutableStateFlow delegated to
 * the holder from rememberValue and is exposed read-only as state. OnDismissRequest, the only
 * event handled here, sets isOpen to false.
 */
package checkout.error

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.checkout.CheckoutErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.parcelize.Parcelize
import routes.PaymentErrorSheetRouteFactory

class PaymentErrorSheetViewModel(savedStateHandle: SavedStateHandle) : BaseMviViewModel(savedStateHandle) {

    override val errorCategory =
        CheckoutErrorCategory.paymentErrorSheet

    /**
     * fromSavedState throws when the args are missing, so construction fails at once.
     */
    private val args: PaymentErrorSheetRouteFactory.Args = PaymentErrorSheetDestination.fromSavedState(savedStateHandle)

    private val stateHolder = rememberValue(State(args.errorId, true))

    private val _state: MutableStateFlow<State> by stateHolder

    private val stateFlow: StateFlow<State> = _state.asStateFlow()

    val state: StateFlow<State>
        get() = stateFlow

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.JM_PAYMENT_ERROR)

    @Parcelize
    data class State(val errorId: String?, val isOpen: Boolean) : Parcelable

    sealed class ViewEvent : BaseEvent() {
        data object OnDismissRequest : ViewEvent()
    }

    override fun handleEvent(event: BaseEvent) {
        // Events other than OnDismissRequest match no branch and leave the state unchanged here.
        when (event) {
            is ViewEvent.OnDismissRequest -> {
                // update applies the copy atomically, and copy keeps errorId, so only isOpen
                // changes.
                _state.update { it.copy(isOpen = false) }
            }
        }
    }
}
