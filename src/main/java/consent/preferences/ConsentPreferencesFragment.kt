/*
 * Hosts the consent preferences Compose screen. Each recomposition reads the view model's latest
 * state, converts it through the injected mapper, and hands it to the screen. Screen callbacks are
 * turned into view model events.
 */
package consent.preferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.savedstate.BaseMviViewModel
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject

class ConsentPreferencesFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    /**
     * As a lateinit field, it must be injected before Compose first runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var consentPreferencesStateMapper: ConsentPreferencesStateMapper

    /**
     * Resolved lazily by the base class helper on first access.
     */
    override val viewModel: ConsentPreferencesViewModel by lazyViewModel(ConsentPreferencesViewModel::class)

    @Composable
    override fun Compose() {
        // Each new state emitted by viewState triggers a recomposition with the mapped state.
        val state by viewModel.viewState.collectAsState()

        // The back click sends the shared back event; the other callbacks send this view model's
        // own events.
        ConsentPreferencesScreen(
            state = consentPreferencesStateMapper.map(state),
            onBackClick = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
            onAcceptAllClick = { viewModel.onEvent(ConsentPreferencesViewModel.Event.ButtonClick) },
            onConfirmClick = { viewModel.onEvent(ConsentPreferencesViewModel.Event.WidgetClick) },
            onChangeConsentValue = { integrationName: String ->
                viewModel.onEvent(ConsentPreferencesViewModel.Event.ToggleChange(integrationName))
            },
        )
    }
}
