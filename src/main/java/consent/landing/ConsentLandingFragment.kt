/*
 * Hosts the consent landing screen in a fragment: it collects the view model's state flow, turns
 * each value into screen state through the injected mapper, and forwards each user action to the
 * view model as an event.
 */
package consent.landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject

class ConsentLandingFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    /**
     * Filled by injection; reading it before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var consentLandingStateMapper: ConsentLandingStateMapper

    override val viewModel: ConsentLandingViewModel by lazyViewModel(ConsentLandingViewModel::class)

    @Composable
    override fun content() {
        val state = viewModel.stateFlow.collectAsState()
        ConsentLandingScreen(
            consentLandingStateMapper.map(state.value) {
                viewModel.onEvent(ConsentLandingViewModel.ConsentLandingEvent.OpenPrivacyPolicy)
            },
            { viewModel.onEvent(ConsentLandingViewModel.ConsentLandingEvent.OpenConsentPreferences) },
            { viewModel.onEvent(ConsentLandingViewModel.ConsentLandingEvent.AcceptAll) }
        )
    }
}
