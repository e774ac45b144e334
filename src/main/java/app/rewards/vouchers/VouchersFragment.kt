/*
 * Hosts the vouchers screen: it collects view model state, maps it with the injected mapper on
 * each recomposition, and forwards screen events as intents.
 */
package app.rewards.vouchers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject

internal class VouchersFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    /**
     * Injection must happen before Compose runs, because reading this lateinit field earlier
     * throws.
     */
    @Inject
    internal lateinit var voucherScreenStateMapper: VoucherScreenStateMapper

    override val viewModel by lazyViewModel(VouchersViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.stateFlow().collectAsState()
        VouchersScreen(
            state = voucherScreenStateMapper.map(state),
            onEvent = { viewModel.handleIntent(it) },
        )
    }

}
