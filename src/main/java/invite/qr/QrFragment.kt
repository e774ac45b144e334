package invite.qr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class QrFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    private val viewModelDelegate = viewModelDelegate(QrViewModel::class)
    override val viewModel: QrViewModel by viewModelDelegate

    @Composable
    override fun content() {
        val uiState by viewModel.uiState.collectAsState()
        // The screen state is rebuilt on every uiState emission. Each callback posts an event to
        // QrViewModel.handleEvent; DescriptionAction is left to the base view model.
        QrScreen(
            screenState = QrScreenState(qrUrl = uiState.qrUrl),
            onShareLinkClick = eventCallback(QrViewModel.QrEvent.OnShareLinkClick),
            onCopyLinkClick = eventCallback(QrViewModel.QrEvent.OnCopyLinkClick),
            onDescriptionClick = eventCallback(BaseMviViewModel.Events.DescriptionAction),
        )
    }
}
