package S5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel.Events
import app.services.ViewModelFactoryRegistry

class ResultFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    lateinit var resultScreenStateFormatter: ResultScreenStateFormatter

    override val viewModel: ResultViewModel by lazyViewModel(ResultViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.uiState.collectAsState()

        // The raw state is mapped to texts on every recomposition. Close is sent as
        // BackPressed, which the ViewModel turns into an exit route.
        ResultScreen(
            state = resultScreenStateFormatter.format(state),
            onCloseClicked = { viewModel.onEvent(Events.BackPressed) },
        )
    }
}
