/*
 * Shows the reviews screen in Compose. The view model's state is collected, turned into screen
 * state by the mapper, and each action on the screen goes back to the view model as an event.
 */
package reviews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

/** Hosts [ReviewsScreen]: the view model's state through [ReviewsScreenStateMapper], its events back. */
class ReviewsFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: EnvironmentChangeSaver by lazyViewModel(EnvironmentChangeSaver::class)

    /**
     * One mapper per fragment, reused by every recomposition.
     */
    private val mapper = ReviewsScreenStateMapper(ReviewUtils())

    @Composable
    override fun content() {
        // collectAsState recomposes content on each new uiState, so mapper.map runs again on the
        // latest state.
        val state by viewModel.uiState.collectAsState()
        // showProvider forwards its argument as a string, through toString.
        ReviewsScreen(
            screenState = mapper.map(state),
            onBackClick = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
            translateAllClick = { viewModel.onEvent(EnvironmentChangeSaver.Event.TranslateAll) },
            translateReviewClick = { viewModel.onEvent(EnvironmentChangeSaver.Event.TranslateReview(it)) },
            onReviewVisible = { _, _ -> },
            showProvider = { viewModel.onEvent(EnvironmentChangeSaver.Event.ShowProvider(it.toString())) },
            showTooltip = { viewModel.onEvent(EnvironmentChangeSaver.Event.ShowTooltip) },
            openHowReviewsCollected = { viewModel.onEvent(EnvironmentChangeSaver.Event.OpenHowReviewsCollected) },
            hideBottomSheet = { viewModel.onEvent(EnvironmentChangeSaver.Event.HideBottomSheet) },
        )
    }
}
