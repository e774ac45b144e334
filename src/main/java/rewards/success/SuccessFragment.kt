/*
 * Android fragment that hosts the redeem-success Compose screen, gets a SuccessViewModel lazily
 * and hands that view model's onEvent to the screen as its callback.
 */
package rewards.success

import androidx.compose.runtime.Composable
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry

class SuccessFragment :
    MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel by lazyViewModel(SuccessViewModel::class)

    @Composable
    override fun Compose() {
        SuccessScreen(onEvent = viewModel::onEvent)
    }
}
