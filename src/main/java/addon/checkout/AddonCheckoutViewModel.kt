/*
 * Drives the addon checkout screen by acquiring a shared basket facade for the basket and addon
 * ids in the navigation arguments and mirroring its basket flow into a saved state exposed as
 * uiState. Only the selected basket items reach the state. The two click events become navigation
 * routes, and the payment route first loads a review from the same facade. The facade is acquired
 * once during construction and released with the same keys in onCleared. A missing facade or a
 * null basket update closes the screen.
 */
package addon.checkout

import routes.PaymentMethodRouteFactory
import routes.PaymentRouteFactory
import basket.BasketFacade as BasketFacadeInstance
import basket.BasketFacadeInstanceHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import flows.asReadOnly as toStateFlow
import basket.BasketItems
import basket.BasketItem as OfferItem
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import app.errors.logging.ErrorSubCategory
import com.teldevo.feature.insurance.InsuranceErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import app.effects.CloseEffect
import androidx.lifecycle.SavedStateHandle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.coroutines.launch

class AddonCheckoutViewModel(
    private val basketFacadeInstanceHolder: BasketFacadeInstanceHolder,
    private val paymentMethodRouteFactory: PaymentMethodRouteFactory,
    private val paymentRouteFactory: PaymentRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.ADDONS_CHECKOUT)

    override val errorCategory: ErrorSubCategory = InsuranceErrorCategory.checkout

    /**
     * Construction throws IllegalStateException when the saved state has no checkout key. Every
     * later acquire, release and route uses basketId and addonId from here.
     */
    private val navArgs = checkNotNull(CheckoutFragmentKey.fromSavedStateHandle(savedStateHandle))

    /**
     * State is stored under this key, which is why State is Parcelable.
     */
    private val viewModelState = restoreFlow(
        flow = MutableStateFlow(State()),
        key = "addon_checkout_view_model_state",
    )

    /**
     * Assigned only when acquire returns a facade. navigateToPayment reads it later.
     */
    private lateinit var basketFacadeInstance: BasketFacadeInstance

    val uiState: StateFlow<State> = viewModelState.toStateFlow()

    init {
        observeBasket()
    }

    private fun observeBasket() {
        val basketFacadeInstance = basketFacadeInstanceHolder.acquire(
            flowKey = navArgs.basketId,
            addonId = navArgs.addonId,
        )
        // With no facade, the screen closes and no collection starts, so the field above stays
        // unassigned.
        if (basketFacadeInstance == null) {
            postRoute(CloseEffect())
            return
        }
        this.basketFacadeInstance = basketFacadeInstance

        launch {
            this@AddonCheckoutViewModel.basketFacadeInstance.reviewSource.basketFlow()
                .collect { basketUpdate ->
                    if (basketUpdate == null) {
                        // A null update closes the screen. return@collect only skips this
                        // emission, and collection keeps running.
                        postRoute(CloseEffect())
                        return@collect
                    }

                    // Only items with isSelected true are kept, and the other basket fields are
                    // copied unchanged. For example, three items with one selected leave one item
                    // in the state.
                    viewModelState.update { it.copy(basketItems = basketUpdate.basket.copy(items = basketUpdate.basket.items.filter(OfferItem::isSelected))) }
                }
        }
    }

    private fun navigateToPaymentMethod() {
        postRoute(
            paymentMethodRouteFactory.create(
                args = PaymentMethodRouteFactory.Args(
                    basketId = navArgs.basketId,
                    addonId = navArgs.addonId,
                ),
            ),
        )
    }

    private fun navigateToPayment() {
        launch {
            setLoading(true)
            // The finally block clears loading even when loadReview throws. In that case the
            // exception propagates and no payment route is posted.
            val review = try { basketFacadeInstance.reviewSource.loadReview() } finally { setLoading(false) }
            postRoute(
                paymentRouteFactory.create(
                    args = PaymentRouteFactory.Args(
                        basketId = navArgs.basketId,
                        addonId = navArgs.addonId,
                        paymentMethod = review.paymentMethod.value,
                    ),
                ),
            )
        }
    }

    override fun handleEvent(event: BaseEvent) {
        // Events that are not AddonCheckoutEvent are ignored.
        if (event !is AddonCheckoutEvent) return
        when (event) {
            AddonCheckoutEvent.EditPaymentClick -> navigateToPaymentMethod()
            AddonCheckoutEvent.NextClick -> navigateToPayment()
        }
    }

    sealed class AddonCheckoutEvent : BaseEvent() {
        data object EditPaymentClick : AddonCheckoutEvent()
        data object NextClick : AddonCheckoutEvent()
    }

    @Parcelize
    data class State(
        val basketItems: BasketItems? = null,
    ) : Parcelable

    override fun onCleared() {
        // Uses the same flowKey and addonId pair passed to acquire in observeBasket.
        basketFacadeInstanceHolder.release(
            flowKey = navArgs.basketId,
            addonId = navArgs.addonId,
        )
        super.onCleared()
    }

    companion object
}
