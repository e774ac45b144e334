package S5

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgPaddingModifier
import settings.deleteaccount.PrimaryButton
import settings.list.SettingsTopBar
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ModifierBuilder
import ui.theme.component.asHtgText
import ui.theme.stringResource

@Composable
fun ResultScreen(
    state: QrGenerationOptions,
    onCloseClicked: () -> Unit,
) {
    // The same close callback goes to the top bar and to the button below, so both leave the
    // screen the same way.
    SettingsTopBar(
        stringResource(StringResources.app_settings_account_delete_title),
        onCloseClicked,
        HtgPaddingModifier.verticalArrangement(),
        false,
        true,
    ) {
        // There are three rows, in this order: header text, tip text, then the close button. Each
        // row has its own fixed key and content type.
        item(key = "Subtitle", contentType = "Subtitle") {
            state.subtitle.asHtgText(
                modifier = ModifierBuilder.padding(
                    horizontal = HtgTheme.spacing.screenPadding,
                    vertical = HtgTheme.spacing.verticalPadding,
                ),
                textStyle = HtgTheme.fonts.font,
            )
        }
        item(key = "BodyText", contentType = "BodyText") {
            state.bodyText.asHtgText(
                modifier = ModifierBuilder.padding(all = HtgTheme.spacing.screenPadding),
                textStyle = HtgTheme.fonts.color,
            )
        }
        item(key = "ActionButton", contentType = "ActionButton") {
            PrimaryButton(
                text = stringResource(StringResources.app_settings_delete_account_close_CTA),
                onClick = onCloseClicked,
                isFullWidth = true,
            )
        }
    }
}
