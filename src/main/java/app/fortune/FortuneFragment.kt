/*
 * Hosts the fortune screen in Compose. It collects the view model's state, maps it through
 * FortuneStateMapper into a FortuneScreenState, and turns each UI callback into a dispatch on the
 * view model. A CloseEffect on the event stream is sent back as the Close action, so close
 * requests from both the UI and the model go through the same action.
 */
package app.fortune

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.effects.CloseEffect
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry

internal class FortuneFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: ScreenReview by lazyViewModel(ScreenReview::class)
    /**
     * Must be assigned before Compose runs, because map is called on every composition and an
     * unset mapper throws there.
     */
    lateinit var mapper: FortuneStateMapper

    override fun isBackgroundEnabled(): Boolean = false

    @Composable
    override fun Compose() {
        val state by viewModel.state.collectAsState()
        // Keyed on Unit, so collection starts once when the composable enters and is not restarted
        // on recomposition.
        LaunchedEffect(Unit) {
            viewModel.events().collect {
                if (it is CloseEffect) {
                    viewModel.dispatch(ScreenReview.Action.Close)
                }
            }
        }

        FortuneScreen(
            state = mapper.map(state),
            onCloseClicked = {
                viewModel.dispatch(ScreenReview.Action.Close)
            },
            onBrandClicked = {
                viewModel.dispatch(BaseMviViewModel.Events.BackPressed)
            },
            onSearchHomeClicked = {
                viewModel.dispatch(ScreenReview.Action.SearchHomes)
            },
            onViewRewardsClicked = {
                viewModel.dispatch(ScreenReview.Action.ViewRewards)
            },
            onRetryClicked = {
                viewModel.dispatch(ScreenReview.Action.Retry)
            },
            onSpinClicked = {
                viewModel.dispatch(ScreenReview.Action.Spin)
            },
            onVoucherSelected = {
                viewModel.dispatch(ScreenReview.Action.SelectVoucher(it))
            }
        )
    }
}
