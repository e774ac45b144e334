/*
 * Holds a globally shared, reassignable composable that draws one row: a ticket icon, a small
 * spacer, then the rewards-eligibility string resource as text. Because it is a var on an object,
 * any caller can replace it and every later use sees the new lambda.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.resources.StringResources
import app.ui.modifier.RowScopeWrapper
import ui.icons.payment.getTicket
import ui.theme.HtgResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as HtgTextStringDefaults
import ui.theme.component.IconSet
import ui.theme.component.HtgIcon
import ui.theme.component.TextModifier
import ui.modifier.fillMaxWidth

object RewardsEligibilityComposables {
            /**
             * RowScopeWrapper as receiver is what lets the text modifier call
             * align(Alignment.CenterVertically), centering the text against the XLarge24 icon.
             */
            var cachedComposable: @Composable RowScopeWrapper.() -> Unit = {
                HtgIcon(HtgTheme.icons.payment.getTicket(), size = ComponentSize.XLarge24, tint = IconSet.Default, contentDescription = null)
                HtgSpacer(width = HtgTheme.spacing.small)
                HtgTextStringDefaults(
                    text = HtgResources.stringResource(id = StringResources.app_rewards_this_property_is_eligible_for_rewards),
                    modifier = TextModifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                )
            }
}
