package rewards.faq

import androidx.compose.runtime.Composable
import app.events.UiEvent
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry

internal class RewardsFaqFragment : MviComposeFragment<ViewModelFactoryRegistry>() {
    private val viewModelDelegate = invokeCreateViewModel(this, this, RewardsFaqViewModel::class)

    override val viewModel
            by viewModelDelegate

    @Composable
    override fun content() {
        // Description clicks go only to the view model as UiEvent.Action.Click. The screen keeps
        // no click handling of its own.
        rewardsFaqScreen(
            descriptionClickAction = { viewModel.bind(UiEvent.Action.Click) },
        )
    }
}
