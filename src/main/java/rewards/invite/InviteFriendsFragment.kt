/*
 * Hosts the invite-friends Compose screen, drawing it from the view model's current state and
 * passing each user event back to the view model to handle.
 */
package rewards.invite

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry

class InviteFriendsFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    override val viewModel: InviteFriendsViewModel by lazyViewModel(InviteFriendsViewModel::class)

    @Composable
    override fun Content() {
        // collectAsState recomposes the screen whenever the state flow emits a new value.
        InviteFriendsScreen(
            state = viewModel.state.collectAsState().value,
            onEvent = { event -> viewModel.onEvent(event) }
        )
    }
}
