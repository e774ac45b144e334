package settings

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.resources.StringResources
import settings.list.SettingsTopBar
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.Divider
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.HtgText
import ui.theme.component.UiControlState
import ui.theme.component.rememberHtgMenuItemSelectedString
import ui.theme.foundation.getFaded
import app.ui.modifier.items
import app.ui.modifier.loaderPolicyOf
import ui.theme.stringResource

/**
 * Rows report taps only by key through the callbacks, leaving navigation to the caller.
 */
@Composable
fun SettingsScreen(
    state: SettingsState,
    onItemClicked: (String) -> Unit,
    onVersionCodeLongClicked: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    SettingsTopBar(
        title = stringResource(StringResources.app_settings_title),
        onBackClicked = onBackClicked,
        scrollable = true,
    ) {
        // Each section adds a header row followed by its item rows. The content types "Section",
        // "Item" and "Version" keep the row kinds apart for reuse.
        state.sections.forEach { section ->
            item(section.key, { "Section" }) {
                HtgText(
                    text = section.title,
                    modifier = Modifier
                        .paddingHorizontal(HtgTheme.spacing.medium)
                        .padding(top = HtgTheme.spacing.large, bottom = HtgTheme.spacing.medium),
                    style = HtgTheme.fonts.bodyMedium
                )
            }
            items(
                list = section.items,
                itemKey = { it.key },
                itemContentType = { "Item" },
                loaderPolicy = loaderPolicyOf(false, true),
                // Drawn between items and, as the loader policy asks, above the first and below the last one
                divider = { Divider(modifier = Modifier.paddingHorizontal(HtgTheme.spacing.medium)) },
            ) { item ->
                HtgMenuItemWithText(
                    onClick = { onItemClicked(item.key) },
                    text = item.title,
                    controlState = UiControlState.Navigation,
                    modifier = Modifier.paddingHorizontal(HtgTheme.spacing.medium),
                    subText = item.subtitle,
                    selectedValue = item.value?.rememberHtgMenuItemSelectedString(),
                )
            }
        }
        // The version string doubles as this row's key, sharing one key space with the section and
        // item keys above.
        item(state.version, { "Version" }) {
            // Only a long press does anything here. The click handler is empty and the indication
            // is null, so a tap shows no ripple or feedback. A long press passes the shown version
            // string up.
            HtgText(
                text = state.version,
                modifier = Modifier.padding(all = HtgTheme.spacing.medium)
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = { onVersionCodeLongClicked(state.version) },
                        onClick = { }),
                style = HtgTheme.fonts.bodySmall.getFaded()
            )
        }
    }
}
