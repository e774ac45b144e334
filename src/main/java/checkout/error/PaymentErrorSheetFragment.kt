/*
 * Hosts the payment error sheet. It collects PaymentErrorSheetViewModel state, maps it to screen
 * state with the injected mapper, and renders PaymentErrorSheetScreen, sending dismiss callbacks
 * back to the view model as events. Closing takes two steps: OnDismissRequest turns isOpen off,
 * then the finished dismissal sends BackPressed.
 */
package checkout.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import javax.inject.Inject
import theme.ThemeConfig

class PaymentErrorSheetFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    private var primaryStyle: ThemeConfig? = null
    private var secondaryStyle: ThemeConfig? = null
    private var isDismissable: Boolean = false

    @Inject lateinit var paymentErrorSheetStateMapper: PaymentErrorSheetStateMapper

    override val viewModel: PaymentErrorSheetViewModel by lazyViewModel(PaymentErrorSheetViewModel::class)

    override fun isBackgroundEnabled() = isDismissable

    /**
     * When no style is set, both bar styles fall back to the base fragment's.
     */
    override val navigationBarStyle: ThemeConfig
        get() = secondaryStyle ?: super.navigationBarStyle

    override val statusBarStyle: ThemeConfig
        get() = primaryStyle ?: super.statusBarStyle

    @Composable
    override fun Compose() {
        // collectAsState recomposes on each new state, so setting isOpen to false in the view
        // model collapses the sheet here.
        val state = viewModel.state.collectAsState()
        // A dismiss request only closes the sheet through view model state. The separate
        // onDismissed callback sends BackPressed.
        PaymentErrorSheetScreen(
            state = paymentErrorSheetStateMapper.map(state.value),
            onDismissRequest = { viewModel.onEvent(PaymentErrorSheetViewModel.ViewEvent.OnDismissRequest) },
            onDismissed = { viewModel.onEvent(BaseMviViewModel.Events.BackPressed) },
        )
    }
}
