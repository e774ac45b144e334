/*
 * Builds the settings screen from a SettingsState and reports user actions back through callbacks.
 * Inside the top bar's list builder, each section adds a title row and then its items, each item
 * with a divider above it. A version label closes the list. Item clicks pass the item's key out,
 * and a long press on the version passes the version string out.
 */
package settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.resources.StringResources
import app.ui.modifier.ModifierImpl
import app.ui.modifier.addItems
import settings.list.SettingsDivider
import settings.list.SettingsTopBar
import ui.modifier.padding
import ui.modifier.paddingSymmetric
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.theme.component.UiControlState
import ui.theme.component.rememberHtgMenuItemSelectedString
import ui.theme.foundation.getFaded
import ui.theme.stringResource

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingsScreen(
    state: SettingsState,
    onItemClicked: (String) -> Unit,
    onVersionCodeLongClicked: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    // The trailing lambda fills the list, so the order of the addItem and addItems calls below is
    // the order on screen.
    SettingsTopBar(
        title = stringResource(StringResources.app_settings_title),
        onBackClicked = onBackClicked,
        largeScroll = true,
    ) {
        state.sections.forEach { section ->
            addItem(section.key, "Section") {
                // The section key identifies this header row, and "Section" is its content type,
                // so headers are kept apart from the "Item" rows.
                HtgText(
                    text = section.title,
                    modifier = TextModifier
                        .paddingSymmetric(horizontal = HtgTheme.spacing.medium)
                        .padding(top = HtgTheme.spacing.large, bottom = HtgTheme.spacing.medium),
                    style = HtgTheme.fonts.medium
                )
            }
            addItems(
                items = section.items,
                contentKey = { it.key },
                contentType = { "Item" },
            ) { item ->
                // Drawn above the first item, between items and below the last one
                SettingsDivider()
                // The notification is shown only when the item has a value; with a null value,
                // nothing is shown.
                HtgMenuItemWithText(
                    onClick = { onItemClicked(item.key) },
                    title = item.title,
                    type = UiControlState.Navigation,
                    modifier = ModifierImpl.paddingSymmetric(horizontal = HtgTheme.spacing.medium),
                    subtitle = item.subtitle,
                    notification = item.value?.let { rememberHtgMenuItemSelectedString(it) },
                )
                // The check uses identity. For items A, B and C, dividers appear above each of
                // them and once more after C, four in all.
                if (item === section.items.last()) SettingsDivider()
            }
        }
        // The version text is both the row's key and its text.
        addItem(state.version, "Version") {
            // onClick does nothing and the indication is null, so a plain tap shows no ripple, and
            // only a long press reaches the callback. The interaction source is remembered so it
            // stays the same across recompositions.
            HtgText(
                text = state.version,
                modifier = TextModifier.padding(all = HtgTheme.spacing.medium).then(
                    Modifier.combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = { onVersionCodeLongClicked(state.version) },
                        onClick = { })),
                style = HtgTheme.fonts.bodySmall.getFaded()
            )
        }
    }
}

/** What the settings screen shows: its sections of items, and the app's version. */
data class SettingsState(val sections: List<Section>, val version: String) {
    /**
     * key identifies the section's title row in the list.
     */
    data class Section(val key: String, val title: String, val items: List<Item>)

    /** [value] is the current choice of the item, e.g. the market's name. */
    data class Item(val key: String, val title: String, val subtitle: String? = null, val value: String? = null)
}
