/*
 * Renders the person details header row as a class that holds the state and callback and
 * implements the composable row function type. invoke delegates to content, and onAction is passed
 * on unchanged to the edit handler. The button's visibility and enabled state are read from the
 * state on each composition.
 */
package app.checkout2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.StringResources
import app.checkout2.CheckoutContract.CheckoutAction
import app.checkout2.CheckoutContract.PersonDetailsState
import app.ui.modifier.RowScopeWrapper
import ui.theme.HtgResources as HtgResources2
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgText as HtgTextString
import ui.theme.component.TextModifier
import ui.modifier.padding
import ui.theme.component.button

/**
 * Header row of the person details card: step indicator, title and,
 * once the details are complete, an edit button.
 */
internal class PersonDetailsContent(
    private val state: PersonDetailsState,
    private val onAction: (CheckoutAction) -> Unit
) : @Composable (RowScopeWrapper) -> Unit {
    @Composable
    private fun content(scope: RowScopeWrapper) {
        // Marks this section as step 1 of the checkout.
        SectionIndicator(step = 1)
        HtgTextString(
            text = HtgResources2.stringResource(StringResources.app_booking_personal_details),
            modifier = with(scope) {
                // Padding is applied before weight, in the row scope. The title fills the free
                // width so the edit button stays at the end, and maxLines keeps the title on one
                // line.
                TextModifier.padding(
                    horizontal = HtgTheme.spacing.medium
                ).weight(1.0f)
            },
            style = HtgTheme.fonts.title,
            maxLines = 1
        )
        // While hidden, the button has no enabled state. Once shown, it can still be disabled
        // through editEnabled().
        if (state.isComplete()) {
            // Keyed on onAction, the handler survives recomposition. It sends the person details
            // action with false.
            button(
                onClick = remember(onAction) { PersonDetailsEditAction(onAction) },
                text = HtgResources2.stringResource(StringResources.app_booking_edit),
                variation = ButtonVariation.Flat,
                enabled = state.editEnabled()
            )
        }
    }
    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        content(scope)
    }
}
