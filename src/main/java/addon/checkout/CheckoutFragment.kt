/*
 * Renders the add-on checkout screen in Compose. The injected formatter turns the view model's
 * current UI state into a screen state, and CheckoutScreen draws it. Back, edit-payment and next
 * clicks go back to the view model as events.
 */
package addon.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.savedstate.BaseMviViewModel
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject

class CheckoutFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: AddonCheckoutViewModel by lazyViewModel(AddonCheckoutViewModel::class)

    /**
     * This is lateinit, so it must be injected before Compose first runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var screenStateFormatter: CheckoutScreenStateFormatter

    @Composable
    override fun Compose() {
        // Each new uiState value triggers recomposition. When the formatter returns null, nothing
        // is drawn.
        val screenState = screenStateFormatter.format(
            viewModel.uiState.collectAsState().value,
        ) ?: return

        CheckoutScreen(
            state = screenState,
            onBackClick = remember(viewModel) {
                { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) }
            },
            onEditPaymentClick = remember(viewModel) {
                { viewModel.onEvent(AddonCheckoutViewModel.AddonCheckoutEvent.EditPaymentClick) }
            },
            onNextClick = remember(viewModel) {
                { viewModel.onEvent(AddonCheckoutViewModel.AddonCheckoutEvent.NextClick) }
            },
        )
    }
}
