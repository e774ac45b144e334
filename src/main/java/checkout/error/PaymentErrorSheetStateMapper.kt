/*
 * Maps view model state to screen state. It copies isOpen and always uses the same string resource
 * as the title, whatever errorId holds.
 */
package checkout.error

import androidx.compose.runtime.Composable
import app.resources.StringResources
import ui.theme.AppResources

class PaymentErrorSheetStateMapper {

    @Composable
    fun map(state: PaymentErrorSheetViewModel.State): PaymentErrorSheetScreenState {
        return PaymentErrorSheetScreenState(
            title = AppResources.stringResource(StringResources.app_jm_payment_error),
            isOpen = state.isOpen,
        )
    }
}
