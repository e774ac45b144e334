package conversation.ui

import androidx.compose.runtime.Composable
import ui.theme.component.ComponentSize
import components.HtgIcon
import ui.theme.component.HtgProgressIndicator
import components.HtgSpacer
import components.HtgText
import components.IconTint
import graphics.iconSourceOf
import icons.errorIcon
import app.ui.modifier.BoxScopeWrapper
import layout.HtgBox
import layout.HtgModifier
import app.ui.modifier.RowScopeWrapper
import resources.R
import text.resolve
import ui.theme.AppTheme as HtgTheme
import theme.htgStringResource

/**
 * Each lambda is stored once in this object, so every caller is handed the same instance.
 */
object ConversationComposableSingletons {
    /**
     * Also passed as the box content of loadingContent below, so both show the same indicator.
     */
    val loadingIndicator: @Composable BoxScopeWrapper.() -> Unit = {
        HtgProgressIndicator(HtgTheme.colors.icon.primary)
    }

    // Padded box that shows the loading indicator
    val loadingContent: @Composable () -> Unit = {
        HtgBox(
            HtgModifier.padding(HtgTheme.spacing.medium, HtgTheme.spacing.small),
            content = loadingIndicator,
        )
    }

    /**
     * Icon, spacer and text are emitted in this order, so the icon comes first in the row and the
     * medium gap separates it from the message.
     */
    val errorContent: @Composable RowScopeWrapper.() -> Unit = {
        HtgIcon(iconSourceOf(HtgTheme.icons.errorIcon), ComponentSize.Medium, IconTint.Error, null)
        HtgSpacer(width = HtgTheme.spacing.medium)
        HtgText(
            text = htgStringResource(R.string.app_conversation_error_message),
            style = HtgTheme.typography.body,
        )
    }

    val sessionTimeoutContent: @Composable BoxScopeWrapper.() -> Unit = {
        HtgText(
            text = htgStringResource(R.string.app_conversation_session_timeout_message),
            style = HtgTheme.typography.caption.resolve(),
        )
    }
}
