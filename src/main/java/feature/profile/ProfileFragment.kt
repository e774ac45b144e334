/*
 * Shows the profile screen in a Compose-based fragment. It collects the view model's view state,
 * runs each value through the formatter to get the screen's state, and passes each user click back
 * to a view-model method.
 */
package feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import app.session3.ProfileViewModel

class ProfileFragment :
    MviComposeFragment<ViewModelFactoryRegistry>() {

    /**
     * Must be assigned before Compose runs, because reading an unset lateinit property throws.
     */
    lateinit var profileScreenStateFormatter: ProfileScreenStateFormatter

    override val viewModel: ProfileViewModel by lazyViewModel(ProfileViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.viewState().collectAsState()
        ProfileScreen(
            state = profileScreenStateFormatter.format(state),
            onSignInClick = viewModel::onSignInClick,
            onSignOutClick = viewModel::onSignOutClick,
            onHostSignInClick = viewModel::onHostSignInClick,
            onListEntryClick = viewModel::onListEntryClick
        )
    }
}
