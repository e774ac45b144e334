package rewards.faq

import androidx.compose.runtime.Composable
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

internal class RewardsFaqFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    private val viewModelDelegate = lazyViewModel(RewardsFaqViewModel::class)

    override val viewModel
            by viewModelDelegate

    @Composable
    override fun content() {
        // Back goes only to the view model, as the back press. The screen keeps no click handling
        // of its own.
        RewardsFaqScreen(
            onBackClick = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
        )
    }
}
