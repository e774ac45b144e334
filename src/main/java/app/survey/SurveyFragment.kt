/*
 * Shows the survey screen driven by a view model. It collects the view model's UI state, which may
 * be null, and formats it into screen state with the injected formatter. Screen callbacks become
 * view model events: the second and third callbacks send BackPressed and Next, and item changes
 * send SelectionChanged.
 */
package app.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class SurveyFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    @Composable
    override fun Compose() {
        val state = viewModel.uiState.collectAsState()
        val currentState = currentSelection(state)

        // Reason.valueOf needs each item id to equal a Reason constant name exactly; any other id
        // throws IllegalArgumentException.
        SurveyScreen(
            surveyScreenStateFormatter.format(currentState),
            { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
            { viewModel.onEvent(PaymentContract.Event.Next) },
            { item ->
                viewModel.onEvent(
                    PaymentContract.Event.SelectionChanged(
                        PaymentContract.State.Selection(
                            PaymentContract.State.Reason.valueOf(item.id),
                            item.isSelected,
                            item.input?.value
                        )
                    )
                )
            }
        )
    }

    /**
     * Created lazily on first access, which happens during the first Compose call.
     */
    override val viewModel: PaymentContract by lazyViewModel(PaymentContract::class)

    private fun currentSelection(state: State<PaymentContract.State?>) = state.value

    /**
     * This must be assigned before Compose runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var surveyScreenStateFormatter: CombinedLocaleFactory
}
