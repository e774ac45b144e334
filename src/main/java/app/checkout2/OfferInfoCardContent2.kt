/*
 * Renders the offer info card row as a class that holds the click callback and implements the
 * composable row function type. invoke only delegates to content. The weighted spacer takes up the
 * free width, so the button sits at the row's trailing edge.
 */
package app.checkout2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.StringResources
import app.checkout2.CheckoutContract.CheckoutAction
import app.ui.modifier.RowScopeWrapper
import ui.theme.HtgResources as HtgResources2
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.SpacerModifier as SizeModifier
import ui.theme.component.button

/**
 * Row content of the offer info card: a flat costs-and-cancellation button
 * after a weighted spacer, framed by spacers.
 */
internal class OfferInfoCardContent2(
    private val onClick: (CheckoutAction) -> Unit
) : @Composable (RowScopeWrapper) -> Unit {
    @Composable
    private fun content(scope: RowScopeWrapper) {
        HtgSpacer(width = HtgTheme.spacing.large)
        // weight exists only in the row scope, hence with(scope).
        HtgSpacer(modifier = with(scope) { SizeModifier.weight(1.0f) })
        // Keyed on onClick, the handler is kept across recompositions and is rebuilt only when the
        // callback changes.
        button(
            onClick = remember(onClick) { DetailsClickHandler(onClick) },
            text = HtgResources2.stringResource(StringResources.app_booking_offer_costs_and_cancellation_cta),
            variation = ButtonVariation.Flat
        )
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        content(scope)
    }
}
