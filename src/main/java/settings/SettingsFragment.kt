package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import settings.SettingsViewModel.SettingsEvent
import settings.SettingsViewModel.State.SettingsItemId

/** The settings screen, opened from the profile's Settings entry. */
class SettingsFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    lateinit var settingsStateFormatter: SettingsStateFormatter

    override val viewModel: SettingsViewModel by lazyViewModel(SettingsViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.uiState.collectAsState()
        SettingsScreen(
            state = settingsStateFormatter.format(state),
            // Item keys are SettingsItemId names.
            onItemClicked = { viewModel.onEvent(SettingsEvent.OnItemClicked(SettingsItemId.valueOf(it))) },
            onVersionCodeLongClicked = { viewModel.onEvent(SettingsEvent.OnVersionCodeLongClicked(it)) },
            onBackClicked = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
        )
    }
}

/** Route to the settings screen. */
class SettingsRoute(override val intentFactory: FragmentHolderActivityIntentFactory) : ScreenRoute() {
    override val fragmentClass = SettingsFragment::class
}
