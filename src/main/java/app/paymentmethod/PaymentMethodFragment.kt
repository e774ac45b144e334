package app.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class PaymentMethodFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
	override val viewModel: PaymentMethodViewModel by invokeCreateViewModel(this, PaymentMethodViewModel::class)

	/**
	 * Must be assigned before Compose runs, or access throws UninitializedPropertyAccessException.
	 */
	lateinit var paymentMethodScreenStateFormatter: PaymentMethodScreenStateFormatter

	@Composable
	override fun Compose() {
		val screenState = paymentMethodScreenStateFormatter.fromUiMessages(viewModel.viewState.collectAsState().value)
		// Handlers are remembered per viewModel, so recomposition reuses the same lambdas and
		// rebuilds them only when the view model changes.
		PaymentMethodContent(
			screenState,
			actionHandler = remember(viewModel) { { viewModel.dispatch(BaseMviViewModel.Events.DescriptionAction) } },
			inputHandler = remember(viewModel) { { viewModel.dispatch(PaymentMethodViewModel.PaymentMethodIntent.InputChanged(it)) } }
		)
	}
}
