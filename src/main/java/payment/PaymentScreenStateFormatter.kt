/*
 * Turns PaymentViewModel.State into PaymentScreenState during composition, resolving the title
 * resource and remembering the environment's user agent.
 */
package payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import environment.EnvironmentProvider
import app.resources.StringResources
import theme.stringResource

class PaymentScreenStateFormatter(
    private val sdkEnvironmentProvider: EnvironmentProvider
) {

    @Composable
    fun format(viewModelState: PaymentViewModel.State): PaymentScreenState {
        // The user agent is read once and kept across recompositions
        val stable = remember {
            sdkEnvironmentProvider.environment().client().userAgent().value
        }

        return PaymentScreenState(
            title = stringResource(StringResources.app_addon_payment_title),
            bannerTitle = viewModelState.offers.joinToString("\n") {
                it.title
            },
            bannerPrice = viewModelState.addon?.price ?: "",
            url = viewModelState.url,
            userAgent = stable
        )
    }
}
