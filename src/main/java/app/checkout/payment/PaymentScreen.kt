package app.checkout.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import android.widget.Toast
import app.checkout.ui.CheckoutMainLayout
import app.checkout.ui.ShortedOfferInfoCard
import app.resources.StringResources
import kotlinx.collections.immutable.persistentListOf
import ui.theme.HtgResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.shared.composition.HtgTextField
import ui.theme.component.HtgDivider
import ui.theme.component.TextFieldModifier
import ui.theme.component.TopBarAction
import ui.theme.component.button
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnModifier
import app.ui.modifier.HtgSelectMenu
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgBoxModifier

/**
 * Stateless screen: every user action goes out through onEvent, so with the default no-op lambda
 * it renders but nothing responds. All shown values come from state.
 */
@Composable
fun PaymentScreen(
    state: PaymentViewModel.UiState,
    onEvent: (PaymentViewModel.PaymentEvent) -> Unit = {}
) {
    val title = HtgResources.stringResource(StringResources.app_jm_payment_secure_payment)
    CheckoutMainLayout(
        title = title,
        topBarAction = TopBarAction.close(
            onClick = { onEvent(PaymentViewModel.PaymentEvent.CloseEvent) }
        )
    ) {
        // imePadding and navigationBarsPadding keep the field and the bottom column clear of the
        // soft keyboard and navigation bar.
        HtgColumn(
            modifier = HtgColumnModifier
                .fillMaxSize()
                .imePadding()
                .navigationBarsPadding()
        ) {
            HtgBox(
                modifier = HtgBoxModifier.padding(horizontal = HtgTheme.getSpacing().medium)
            ) {
                ShortedOfferInfoCard(
                    offerTitle = state.offerTitle,
                    offerPrice = state.offerSubtitle,
                )
            }
            HtgSpacer(height = HtgTheme.getSpacing().medium)
            HtgDivider()

            // Read here during composition because the failure callback below runs outside
            // composition, where LocalContext cannot be read.
            val context = LocalContext.current
            // weight(1f) gives the field all height the other children leave, pushing the
            // following column to the bottom.
            HtgTextField(
                modifier = TextFieldModifier.fillMaxWidth().weight(1f),
                value = state.value,
                hint = state.hint,
                onValueChange = {
                    onEvent(PaymentViewModel.PaymentEvent.PaymentMethodSelected(it))
                },
                items = persistentListOf(
                    MenuItem(
                        label = state.label,
                        onItemSelected = {
                            onEvent(PaymentViewModel.PaymentEvent.TextChangedEvent(it))
                        },
                        onPaymentFailed = { error ->
                            Toast.makeText(context, StringResources.app_jm_payment_error, Toast.LENGTH_SHORT).show()
                            onEvent(PaymentViewModel.PaymentEvent.PaymentFailedEvent(error))
                        }
                    )
                ),
            )
            HtgColumn(
                modifier = HtgColumnModifier
                    .fillMaxWidth()
                    .background(HtgTheme.getColors().surface.secondary),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
            }
        }
    }

    // Called after CheckoutMainLayout, outside it, so the menu is composed at the screen's top
    // level. Its visibility depends only on state.isMenuOpen.
    CloseDialogUI(state, onEvent)
}

/**
 * Exit menu with two choices, each sent as its own event.
 */
@Composable
private fun CloseDialogUI(
    state: PaymentViewModel.UiState,
    onEvent: (PaymentViewModel.PaymentEvent) -> Unit
) {
    // Dismissing only sends DismissEvent. The menu stays open until the view model clears
    // isMenuOpen.
    HtgSelectMenu(
        isOpen = state.isMenuOpen,
        onDismissRequest = {
            onEvent(PaymentViewModel.PaymentEvent.DismissEvent)
        },
        content = {
            item {
                HtgColumn(
                    modifier = HtgColumnModifier
                        .fillMaxWidth()
                        .padding(horizontal = HtgTheme.getSpacing().medium)
                ) {
                    HtgText(
                        text = HtgResources.stringResource(StringResources.app_checkout_payment_close_title),
                        style = HtgTheme.getFonts().title
                    )
                    HtgSpacer(height = HtgTheme.getSpacing().medium)
                    HtgText(
                        text = HtgResources.stringResource(StringResources.app_checkout_payment_close_message),
                        style = HtgTheme.getFonts().body
                    )
                    HtgSpacer(height = HtgTheme.getSpacing().medium)
                    // Primary, full-width action. Pay later below uses the text variation as the
                    // secondary choice.
                    button(
                        text = HtgResources.stringResource(StringResources.app_checkout_payment_close_complete_payment),
                        onClick = { onEvent(PaymentViewModel.PaymentEvent.CompletePaymentEvent) },
                        modifier = ButtonModifier.fillMaxWidth()
                    )
                    HtgSpacer(height = HtgTheme.getSpacing().medium)
                    button(
                        text = HtgResources.stringResource(StringResources.app_checkout_payment_close_pay_later),
                        variation = ButtonVariation.Text,
                        onClick = { onEvent(PaymentViewModel.PaymentEvent.PayLaterEvent) },
                        modifier = ButtonModifier.fillMaxWidth()
                    )
                    HtgSpacer(height = HtgTheme.getSpacing().medium)
                }
            }
        }
    )
}
