/*
 * Holds composable lambdas as values on a single object, so each is created once and the same
 * instance can be passed wherever a loading, error or session-timeout slot takes content.
 * loadingContent is the only one that uses another: it wraps loadingIndicator in a box with
 * symmetric medium and small theme padding.
 */
package conversation.ui

import androidx.compose.runtime.Composable
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.HtgProgressIndicator
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconSet as IconTint
import icons.general.getErrorIcon
import app.ui.modifier.BoxModifier
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgBox
import app.ui.modifier.RowScopeWrapper
import resources.R
import ui.modifier.paddingSymmetric
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.normal
import ui.theme.foundation.primary
import ui.theme.stringResource as htgStringResource

object ConversationComposableSingletons {
    /**
     * Has a box-scope receiver so it can be handed straight to a box as content. The indicator is
     * tinted with the theme's normal primary color.
     */
    val loadingIndicator: @Composable BoxScopeWrapper.() -> Unit = {
        HtgProgressIndicator(HtgTheme.colors.primary.normal)
    }

    // Padded box that shows the loading indicator
    val loadingContent: @Composable () -> Unit = {
        HtgBox(
            BoxModifier.paddingSymmetric(HtgTheme.spacing.medium, HtgTheme.spacing.small),
            content = loadingIndicator,
        )
    }

    /**
     * Runs in a row scope and lays out, left to right, an error-tinted medium icon, a medium-width
     * spacer, then the localized error text in body style.
     */
    val errorContent: @Composable RowScopeWrapper.() -> Unit = {
        HtgIcon(HtgTheme.icons.general.getErrorIcon, ComponentSize.Medium, IconTint.ErrorTint, null)
        HtgSpacer(width = HtgTheme.spacing.medium)
        HtgText(
            text = htgStringResource(R.string.app_conversation_error_message),
            style = HtgTheme.typography.body,
        )
    }

    /**
     * Shows caption-styled session-timeout text with no icon, typed to run as box content.
     */
    val sessionTimeoutContent: @Composable BoxScopeWrapper.() -> Unit = {
        HtgText(
            text = htgStringResource(R.string.app_conversation_session_timeout_message),
            style = HtgTheme.typography.caption,
        )
    }
}
