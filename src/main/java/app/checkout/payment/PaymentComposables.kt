/*
 * Holds one column-scope composable that shows the booking-confirmed string as a faded heading,
 * with the theme's content padding above and below.
 */
package app.checkout.payment

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText as HtgTextStringDefaults
import ui.theme.component.ModifierBuilder
import ui.modifier.padding
import ui.theme.foundation.getFaded
import ui.theme.stringResource

object PaymentComposables {
    /**
     * Stored as a lambda value rather than a function, so callers invoke it as content inside an
     * HtgColumnScope receiver.
     */
    val content: @Composable
        (HtgColumnScope.() -> Unit) =
        {
            HtgTextStringDefaults(
                text = stringResource(StringResources.app_jm_payment_booking_confirmed),
                modifier = ModifierBuilder.padding(vertical = HtgTheme.spacing.contentPadding),
                style = HtgTheme.fonts.heading.getFaded(),
            )
        }
}
