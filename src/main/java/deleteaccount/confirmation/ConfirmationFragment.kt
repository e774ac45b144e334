package deleteaccount.confirmation

import androidx.compose.runtime.Composable
import app.fragments.FragmentParams
import app.fragments.MviComposeFragment
import app.savedstate.BaseEvent

class ConfirmationFragment: MviComposeFragment<FragmentParams>() {
    override val viewModel by viewModel(ConfirmationViewModel::class)

    @Composable
    override fun content() {
        // Argument order matters: the first callback goes back, the second sends the delete event.
        ConfirmationScreenContent(
            { viewModel.send(BaseEvent.Navigation.Back) },
            { viewModel.send(ConfirmationViewModel.Events.Delete) }
        )
    }
}
