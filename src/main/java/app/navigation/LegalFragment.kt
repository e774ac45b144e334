/*
 * Renders the legal screen in Compose. It collects the view model's UI state and formats it with
 * the injected formatter for LegalScreen. Item clicks and back presses go back to the view model
 * as events.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import app.savedstate.BaseMviViewModel
import javax.inject.Inject

internal class LegalFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    /**
     * Must be injected before Compose runs, or reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var legalScreenStateFormatter: LegalScreenStateFormatter

    override val viewModel: LegalViewModel by lazyViewModel(LegalViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.uiState.collectAsState()

        LegalScreen(
            legalScreenStateFormatter.format(state),
            {
                // The clicked item arrives as a string, and valueOf maps it to a LegalItemId. A
                // string that matches no constant name exactly throws IllegalArgumentException.
                viewModel.onEvent(
                    LegalViewModel.LegalAction.OnItemClicked(
                        LegalViewModel.State.LegalItemId.valueOf(it),
                    ),
                )
            },
            {
                viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
            },
        )
    }
}
