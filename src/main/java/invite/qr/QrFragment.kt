package invite.qr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

class QrFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    private val viewModelDelegate = lazyViewModel(QrViewModel::class)
    override val viewModel: QrViewModel by viewModelDelegate

    @Composable
    override fun content() {
        val uiState by viewModel.uiState.collectAsState()
        // The screen state is rebuilt on every uiState emission. Each callback posts an event to
        // QrViewModel.handleEvent; BackPressed is left to the base view model.
        QrScreen(
            state = QrScreenState(qrUrl = uiState.qrUrl),
            onShareLinkClicked = eventCallback(QrViewModel.QrEvent.OnShareLinkClick),
            onCopyLinkClicked = eventCallback(QrViewModel.QrEvent.OnCopyLinkClick),
            onBackClicked = eventCallback(BaseMviViewModel.Events.BackPressed),
        )
    }
}
