package checkout.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import javax.inject.Inject
import theme.ThemeConfig
import viewmodel.ComposeViewModel

class PaymentErrorSheetFragment : MviComposeFragment<ComposeViewModel>() {

    private var primaryStyle: ThemeConfig? = null
    private var secondaryStyle: ThemeConfig? = null
    private var isDismissable: Boolean = false

    @Inject lateinit var paymentErrorSheetStateMapper: PaymentErrorSheetStateMapper

    override val viewModel: PaymentErrorSheetViewModel by viewModelsRegistry(this, this, PaymentErrorSheetViewModel::class)

    /**
     * Follows isDismissable, which starts as false.
     */
    override fun isBackgroundEnabled() = isDismissable

    override fun getNavigationBarStyle(): ThemeConfig? = secondaryStyle

    override fun getStatusBarStyle(): ThemeConfig? = primaryStyle

    @Composable
    override fun Compose() {
        // Collecting as state recomposes the sheet on every state change.
        val state = viewModel.state.collectAsState()
        // A dismiss request only closes the sheet through view model state. The separate
        // onDismissed callback sends DescriptionAction.
        PaymentErrorSheetScreen(
            state = paymentErrorSheetStateMapper.map(state.value),
            onDismissRequest = { viewModel.sendEvent(PaymentErrorSheetViewModel.ViewEvent.OnDismissRequest) },
            onDismissed = { viewModel.sendEvent(BaseMviViewModel.Events.DescriptionAction) },
        )
    }
}
