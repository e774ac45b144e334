/*
 * Renders the description screen in Compose from the view model's state stream and turns every
 * action from the screen into a back-pressed event for the view model.
 */
package details.description

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class DescriptionFragment: MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: DescriptionViewModel by lazyViewModel(DescriptionViewModel::class)

    @Composable
    override fun content() {
        val uiState by viewModel.uiState.collectAsState()
        // remember keeps one lambda instance across recompositions, so DescriptionScreen always
        // receives the same callback; it ignores which action occurred and always sends
        // BackPressed.
        val onAction = remember {
            {
                viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
            }
        }
        DescriptionScreen(uiState, onAction)
    }

}
