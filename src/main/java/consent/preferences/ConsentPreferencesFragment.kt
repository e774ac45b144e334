package consent.preferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.savedstate.Events
import app.fragments.MviComposeFragment
import app.mvi.MviEffect
import javax.inject.Inject

class ConsentPreferencesFragment : MviComposeFragment<MviEffect>() {

    /**
     * Must be injected before Compose runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var consentPreferencesStateMapper: ConsentPreferencesStateMapper

    override val viewModel: ConsentPreferencesViewModel by MviComposeFragment.createViewModelLazy(
        this,
        this,
        ConsentPreferencesViewModel::class,
    )

    @Composable
    override fun Compose() {
        // Each viewState emission recomposes and re-maps the screen state.
        val state by viewModel.viewState.collectAsState()

        // The info click sends the shared Events.Action event; the other callbacks send this view
        // model's own events.
        ConsentPreferencesScreen(
            state = consentPreferencesStateMapper.map(state),
            onActionInfoClick = { viewModel.onEvent(Events.Action.DescriptionAction) },
            onButtonClick = { viewModel.onEvent(ConsentPreferencesViewModel.Event.ButtonClick) },
            onWidgetClick = { viewModel.onEvent(ConsentPreferencesViewModel.Event.WidgetClick) },
            onToggleChange = { integrationName: String ->
                viewModel.onEvent(ConsentPreferencesViewModel.Event.ToggleChange(integrationName))
            },
        )
    }
}
