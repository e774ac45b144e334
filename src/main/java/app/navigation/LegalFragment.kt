package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.mvi.MviViewModel
import app.savedstate.BaseMviViewModel
import javax.inject.Inject

internal class LegalFragment : MviComposeFragment<MviViewModel>() {
    @Inject
    lateinit var legalScreenStateFormatter: LegalScreenStateFormatter

    override val viewModel: LegalViewModel by invokeCreateViewModel(this, this, LegalViewModel::class)

    @Composable
    override fun Compose() {
        // The screen state comes from navigationEvents and recomposes on each emission.
        val state by viewModel.navigationEvents.collectAsState()

        LegalScreen(
            legalScreenStateFormatter.format(state),
            {
                // valueOf throws unless the clicked id exactly matches a LegalItemId constant
                // name.
                viewModel.onAction(
                    LegalViewModel.LegalAction.OnItemClicked(
                        LegalViewModel.LegalState.LegalItemId.valueOf(it),
                    ),
                )
            },
            {
                viewModel.onAction(BaseMviViewModel.Events.DescriptionAction)
            },
        )
    }
}
