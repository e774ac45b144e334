package app.conversation.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry

/** The feedback form on one of the assistant's messages, opened by a negative rating. */
class ConversationFeedbackFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: ReviewHtgListAdapter by lazyViewModel(ReviewHtgListAdapter::class)

    @Composable
    override fun Compose() {
        val state by viewModel.viewState.collectAsState()
        ConversationFeedbackScreen(state) { viewModel.onEvent(it) }
    }
}
