/*
 * Hosts the redeem-voucher Compose screen. It collects the view model's state flow, passes each
 * state through the injected mapper to get a screen state, and sends screen events back to the
 * view model. Generic model errors are shown as a long snackbar with a fixed message.
 */
package feature.rewards.redeem

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.google.android.material.snackbar.Snackbar
import com.teldevo.sdk.model.error.ModelError
import errors.isGenericError
import javax.inject.Inject
import app.fragments.MviComposeFragment
import app.resources.StringResources
import app.services.ViewModelFactoryRegistry

class RedeemVoucherFragment :
    MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: RedeemVoucherViewModel by lazyViewModel(RedeemVoucherViewModel::class)

    @Composable
    override fun Compose() {
        val viewModelState by viewModel.stateFlow.collectAsState()
        RedeemVoucherScreen(
            state = mapper.toScreenState(viewModelState),
            onEvent = { viewModel.onEvent(it) }
        )
    }

    /**
     * Injected field; it must be set before Compose first runs, or the lateinit access throws.
     */
    @Inject
    lateinit var mapper: RedeemVoucherScreenStateMapper

    override fun showError(view: View, error: Throwable) {
        if (error is ModelError && error.isGenericError()) {
            Snackbar.make(view, getString(StringResources.app_rewards_redeem_error_generic), Snackbar.LENGTH_LONG).show()
        } else {
            // Any other error, including non-generic model errors, falls back to the base class
            // handling.
            super.showError(view, error)
        }
    }
}
