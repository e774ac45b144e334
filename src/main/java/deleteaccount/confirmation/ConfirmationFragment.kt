/*
 * Hosts the delete-account confirmation screen. Back and delete taps become events on a lazily
 * created ConfirmationViewModel, so this fragment keeps no state of its own.
 */
package deleteaccount.confirmation

import androidx.compose.runtime.Composable
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class ConfirmationFragment: MviComposeFragment<ViewModelFactoryRegistry>() {
    override val viewModel by lazyViewModel(ConfirmationViewModel::class)

    @Composable
    override fun Compose() {
        ConfirmationScreenContent(
            { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
            { viewModel.onEvent(ConfirmationViewModel.Events.Delete) }
        )
    }
}
