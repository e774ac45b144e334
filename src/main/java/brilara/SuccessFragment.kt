/*
 * Shows the success screen by reading the view model's current UI state, turning it into screen
 * content through the formatter, and sending close and done taps back to the view model as events.
 */
package brilara

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.savedstate.BaseMviViewModel
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry

class SuccessFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    /**
     * Lateinit, so it must be assigned before content() is composed, or reading it throws.
     */
    lateinit var successScreenStateFormatter: SuccessScreenStateFormatter

    override val viewModel: BrilaRaViewModel by lazyViewModel(BrilaRaViewModel::class)

    @Composable
    override fun content() {
        // collectAsState makes this recompose with a freshly formatted state each time uiState
        // emits.
        val state = successScreenStateFormatter.format(viewModelState = viewModel.uiState.collectAsState().value)

        SuccessScreen(
            state = state,
            onCloseClick = {
                viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
            },
            onDoneClick = {
                viewModel.onEvent(BrilaRaViewModel.Action.DoneClick)
            },
        )
    }
}
