/*
 * Draws the account deletion survey as a list inside SettingsTopBar: a header, one radio row per
 * item, a text field under the selected row when it has an input, a divider after each row, and
 * the Next button. It holds no state. Every click becomes an edited copy of the item, which goes
 * to onItemSelected, and the caller passes the new SurveyScreenState back in.
 */
package app.survey

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.ModifierImpl
import app.ui.modifier.addItems
import settings.deleteaccount.PrimaryButton
import settings.list.SettingsDivider
import settings.list.SettingsTopBar
import ui.modifier.fillMaxWidth
import ui.modifier.paddingSymmetric
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.HtgTextField
import ui.theme.component.TextFieldModifier
import ui.theme.component.UiControlState
import ui.theme.stringResource

/** The reasons to pick from, a text field under the picked reason that takes one, and Next. */
@Composable
internal fun SurveyScreen(
    screenState: SurveyScreenState,
    onClose: () -> Unit,
    onNext: () -> Unit,
    onItemSelected: (SurveyScreenState.Item) -> Unit,
) {
    SettingsTopBar(title = stringResource(StringResources.app_settings_account_delete_title), onBackClicked = onClose) {
        addItem("Header", "Header", ComposableSingletons.lambda1)
        // Items are keyed by id, the reason's name, so rows keep their identity when the selection
        // or text changes.
        addItems(screenState.items, contentKey = { it.id }, contentType = { "Item" }) { item ->
            HtgMenuItemWithText(
                onClick = { onItemSelected(item.copy(isSelected = true)) },
                title = item.title,
                type = UiControlState.RadioButton(item.isSelected),
                modifier = ModifierImpl.paddingSymmetric(horizontal = HtgTheme.spacing.medium),
            )
            val input = item.input
            if (item.isSelected && input != null) {
                // Typing sends the item with its new input value and keeps isSelected as drawn,
                // which is true here, so the selection stays while the text changes.
                HtgTextField(
                    value = input.value,
                    onValueChange = { onItemSelected(item.copy(input = input.copy(value = it))) },
                    modifier = TextFieldModifier.fillMaxWidth().paddingSymmetric(horizontal = HtgTheme.spacing.medium),
                    label = input.title,
                )
            }
            SettingsDivider()
        }
        addItem("Next", "Next") {
            PrimaryButton(
                text = stringResource(StringResources.app_settings_delete_account_next_CTA),
                onClick = onNext,
                isFullWidth = true,
                enabled = screenState.isNextEnabled,
            )
        }
    }
}
