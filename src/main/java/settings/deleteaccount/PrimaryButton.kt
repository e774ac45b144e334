package settings.deleteaccount

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgBox
import app.ui.modifier.BoxModifier
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.AppTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.button

/** The account deletion screens' main action, padded like the screens' text. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, isFullWidth: Boolean = false, enabled: Boolean = true) {
    HtgBox(modifier = BoxModifier.padding(all = AppTheme.spacing.medium)) {
        button(
            onClick = onClick,
            text = text,
            modifier = if (isFullWidth) ButtonModifier.fillMaxWidth() else ButtonModifier,
            variation = ButtonVariation.Primary,
            enabled = enabled,
        )
    }
}
