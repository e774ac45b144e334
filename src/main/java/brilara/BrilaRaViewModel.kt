/*
 * Builds the state for a basket add-on confirmation screen. On creation it looks up the basket
 * facade from the navigation arguments and observes that basket. From it, the first selected
 * item's first offer supplies the price and title, and the facade supplies the user email; all
 * three go into a saved State. Done and back both close the screen through repeated close effects,
 * and a missing facade or basket closes it at once.
 */
package brilara

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import basket.BasketFacadeInstanceHolder
import basket.observeBasket
import com.teldevo.feature.insurance.InsuranceErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import app.effects.CloseEffect
import extensions.toReadOnlyStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class BrilaRaViewModel(
    private val basketFacadeInstanceHolder: BasketFacadeInstanceHolder,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {

    sealed class Action : BaseEvent() {
        data object DoneClick : Action()
    }

    @Parcelize
    data class State(
        val totalPrice: String? = null,
        val addonName: String? = null,
        val userEmail: String? = null
    ) : Parcelable

    override val errorCategory = InsuranceErrorCategory.success
    override val trackingData = createTrackingData(TrackingScreen.ADDONS_CONFIRMATION)

    private val navArgs = SuccessFragmentHolder.fromSavedState(savedStateHandle)
    private val viewStateFlow = restoreFlow(
        MutableStateFlow(State()),
        "addon_payment_method_view_model_state"
    )

    /**
     * Runs after navArgs and viewStateFlow are set, since loadSelectedMethod reads both; moving
     * this block above those properties would use them before they are initialised.
     */
    init {
        loadSelectedMethod()
    }

    val uiState: StateFlow<State> = viewStateFlow.toReadOnlyStateFlow()

    override fun handleEvent(event: BaseEvent) {
        // Events other than Action are dropped here without any handling.
        if (event !is Action) return
        when (event) {
            // Sends the same three close effects as BackPressed below, so both exits close
            // alike.
            Action.DoneClick -> {
                postRoute(CloseEffect())
                postRoute(CloseEffect())
                postRoute(CloseEffect())
            }
        }
    }

    override fun handleBaseEvent(event: BaseMviViewModel.Events) {
        if (event == BaseMviViewModel.Events.BackPressed) {
            postRoute(CloseEffect())
            postRoute(CloseEffect())
            postRoute(CloseEffect())
        } else {
            // Every base event other than back press keeps the default handling.
            super.handleBaseEvent(event)
        }
    }

    private fun loadSelectedMethod() {
        // A null facade for this basket and add-on pair closes the screen and skips observing
        // entirely.
        val basketFacade = basketFacadeInstanceHolder.getFacade(navArgs.basketId, navArgs.addonId) ?: run {
            postRoute(CloseEffect())
            return
        }
        // Collection runs in a coroutine, so state updates arrive after init has returned.
        launch {
            observeBasket(basketFacade.store).collect { basketFacadeInstance ->
                if (basketFacadeInstance == null) {
                    postRoute(CloseEffect())
                    // Returning from the lambda only skips this emission; collection goes on, and
                    // a later non-null basket still updates the state.
                    return@collect
                }

                // If no item is selected, or the selected item has no offers, addon is null, so
                // price and name become null while the email is still set.
                val addonItem = basketFacadeInstance.basket.items.firstOrNull { it.isSelected }
                val addon = addonItem?.offers?.firstOrNull()

                viewStateFlow.update {
                    it.copy(
                        totalPrice = addon?.details?.price,
                        addonName = addon?.title,
                        userEmail = basketFacade.userEmail
                    )
                }
            }
        }
    }
}
