package app.checkout.ui

import androidx.compose.runtime.Composable
import app.checkout2.CheckoutContract.CheckoutAction
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.modifier.padding

/** What the booking service refused last, above the checkout; nothing while there is none. */
@Composable
fun CheckoutMessageSection(message: String?, onAction: (CheckoutAction) -> Unit) {
    if (message == null) return
    HtgText(
        text = message,
        modifier = TextModifier.padding(horizontal = HtgTheme.spacing.large),
        style = HtgTheme.fonts.body,
        color = HtgTheme.colors.getError().getPrimary(),
    )
}
