/*
 * Lays out the result screen as a top bar holding three rows in order: the header text, the tip
 * text and a full-width close button, all filled from the formatted state.
 */
package S5

import androidx.compose.runtime.Composable
import app.resources.StringResources
import androidx.compose.foundation.layout.Arrangement
import settings.deleteaccount.PrimaryButton
import settings.list.SettingsTopBar
import ui.modifier.padding
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.theme.component.ModifierBuilder
import ui.theme.stringResource

@Composable
fun ResultScreen(
    state: QrGenerationOptions,
    onCloseClicked: () -> Unit,
) {
    // The same onCloseClicked callback is passed to the top bar and to the button, so both close
    // actions go the same way.
    SettingsTopBar(
        stringResource(StringResources.app_settings_account_delete_title),
        onCloseClicked,
        Arrangement.Top,
        false,
        true,
    ) {
        // Each row gets its own key and content type, so the three rows can be told apart.
        addItem(key = "Subtitle", contentType = "Subtitle") {
            HtgText(
                state.subtitle,
                modifier = ModifierBuilder.padding(
                    horizontal = HtgTheme.spacing.medium,
                    vertical = HtgTheme.spacing.large,
                ),
                style = HtgTheme.fonts.title,
            )
        }
        addItem(key = "BodyText", contentType = "BodyText") {
            HtgText(
                state.bodyText,
                modifier = ModifierBuilder.padding(all = HtgTheme.spacing.medium),
                style = HtgTheme.fonts.body,
            )
        }
        addItem(key = "ActionButton", contentType = "ActionButton") {
            PrimaryButton(
                text = stringResource(StringResources.app_settings_delete_account_close_CTA),
                onClick = onCloseClicked,
                isFullWidth = true,
            )
        }
    }
}
