/*
 * Shows a fixed customer support label in strong label style, then the message from the given
 * support data in body style.
 */
package app.lorrorix

import app.resources.StringResources
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.theme.foundation.strong
import androidx.compose.runtime.Composable

internal class CustomerSupportContent(
    val customerSupport: ScreenReview.CustomerSupport
) {

    @Composable
    operator fun invoke(scope: HtgColumnScope) {
        HtgText(
            text = stringResource(StringResources.app_order_thank_you_customer_support_label),
            modifier = TextModifier,
            style = HtgTheme.typography.label.strong()
        )
        // The message text comes from the support data's own message function, not from a string
        // resource.
        HtgText(
            text = customerSupport.message(),
            modifier = TextModifier,
            style = HtgTheme.typography.body
        )
    }
}
