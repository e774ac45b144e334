/*
 * Picks one of four views from the view model's UiState and sends every user action back through
 * viewModel.onEvent, so this fragment holds no checkout state of its own. The order of the when
 * decides which view wins when several flags hold at once. Only the personal-details step is
 * wrapped in Step, which adds the title, a scrolling column and a back arrow that sends
 * DismissEvent; the view model turns that into leaving the step.
 */
package app.checkout2

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.checkout.ui.CheckoutMainLayout
import app.checkout2.CheckoutContract.CheckoutAction
import app.fragments.MviComposeFragment
import app.resources.R
import app.services.ViewModelFactoryRegistry
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import checkout.payment.PaymentMethodsScreen
import checkout.personal.PersonalDetailsContent
import checkout.personal.PersonalDetailsContract
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button
import ui.theme.component.topBarElevation
import ui.theme.string
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.verticalScroll

/** Hosts the checkout form: the card, its personal-details step and the payment methods. */
internal class CheckoutFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: CheckoutViewModel by lazyViewModel(CheckoutViewModel::class)

    @Composable
    override fun Compose() {
        // Each new UiState the view model emits recomposes this function.
        val state by viewModel.state.collectAsState()
        // Copied into a local val because a delegated property cannot be smart-cast; the local
        // lets the branch below use it as non-null.
        val personalDetails = state.personalDetails
        // Precedence is loading, then personal details, then payment methods, then the card. For
        // example, with personalDetails set and choosingPayment true, the personal-details step
        // shows.
        when {
            state.isLoading -> LoadingUI()
            personalDetails != null -> Step(string(R.string.app_booking_personal_details)) {
                with(PersonalDetailsContent(personalDetails) { viewModel.onEvent(it) }) { renderContent() }
            }
            // The payment state is not kept in UiState; paymentState() maps it again from the
            // current form on each recomposition.
            state.choosingPayment -> PaymentMethodsScreen(viewModel.paymentState()) { viewModel.onEvent(it) }
            else -> CheckoutScreen(state.screen) { viewModel.onEvent(it) }
        }
    }

    @Composable
    private fun Step(title: String, content: @Composable app.ui.modifier.HtgColumnScope.() -> Unit) {
        // The scroll state is remembered across recompositions so the top bar's elevation follows
        // how far the column has scrolled.
        val scroll = rememberScrollState()
        CheckoutMainLayout(
            title = title,
            elevation = scroll.topBarElevation(),
            navigation = TopBarNavigationIcon.back { viewModel.onEvent(CheckoutAction.DismissEvent) },
        ) {
            HtgColumn(modifier = ColumnModifier.verticalScroll(scroll).padding(HtgTheme.spacing.medium), content = content)
        }
    }
}
