/*
 * Renders the payment method screen in Compose. It collects the view model's state, turns it into
 * screen state with the formatter, and passes that to PaymentMethodScreen with two callbacks that
 * send close and selection events back to the view model.
 */
package app.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class PaymentMethodFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
	override val viewModel: PaymentMethodViewModel by lazyViewModel(PaymentMethodViewModel::class)

	/**
	 * Set from outside; it must be assigned before Compose runs, or reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var paymentMethodScreenStateFormatter: PaymentMethodScreenStateFormatter

	@Composable
	override fun Compose() {
		val screenState = paymentMethodScreenStateFormatter.format(viewModel.viewState.collectAsState().value)
		PaymentMethodScreen(
			screenState,
			onCloseClick = remember(viewModel) { { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) } },
			onSelectPaymentMethod = remember(viewModel) { { viewModel.onEvent(PaymentMethodViewModel.PaymentMethodIntent.InputChanged(it)) } }
		)
	}
}
