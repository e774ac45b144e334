package app.paymentmethod

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.effects.CloseEffect
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import basket.BasketFacadeInstanceHolder
import basket.BasketItems
import com.teldevo.feature.insurance.InsuranceErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The choice of the way to pay for a basket's add-on (the screen's [PaymentMethodScreen] arguments):
 * the basket's ways to pay and the chosen one; a way chosen is kept in the basket and closes the screen.
 */
class PaymentMethodViewModel(
    basketFacadeInstanceHolder: BasketFacadeInstanceHolder,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.ADDONS_CHECKOUT)

    override val errorCategory = InsuranceErrorCategory.paymentMethod

    private val args = PaymentMethodScreen.create(savedStateHandle)

    private val facade = basketFacadeInstanceHolder.getFacade(args.basketId, args.addonId)

    val viewState: StateFlow<ViewState> = (facade?.store ?: MutableStateFlow<BasketItems?>(null))
        .map { basket -> ViewState(basket?.paymentMethods?.options.orEmpty().map { PaymentMethod(it.value, it.label) }, basket?.paymentMethods?.selectedValue) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ViewState())

    init {
        // Without the basket there is nothing to choose for.
        if (facade == null) postRoute(CloseEffect())
    }

    override fun handleEvent(event: BaseEvent) {
        val method = (event as? PaymentMethodIntent.InputChanged)?.value ?: return
        launch {
            facade?.selectPaymentMethod(method)
            postRoute(CloseEffect())
        }
    }

    sealed class PaymentMethodIntent : BaseEvent() {
        data class InputChanged(val value: String?) : PaymentMethodIntent()
    }

    data class ViewState(val paymentMethods: List<PaymentMethod> = emptyList(), val selectedPaymentMethodId: String? = null)

    data class PaymentMethod(val value: String, val title: String)
}
