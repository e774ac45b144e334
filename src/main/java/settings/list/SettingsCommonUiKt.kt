package settings.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgLazyListScope
import app.ui.modifier.ModifierChain
import app.ui.modifier.ModifierImpl
import app.ui.modifier.itemsIndexed
import ui.modifier.fillMaxSize
import ui.modifier.paddingSymmetric
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonStyles
import ui.theme.component.Divider
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.SizeModifier2
import ui.theme.component.TopBar
import ui.theme.component.UiControlState

@Composable
fun SettingsDivider() = Divider(modifier = SizeModifier2.paddingSymmetric(horizontal = HtgTheme.spacing.density))

/**
 * Selection comes only from each item's isEnabled; clicking just reports the item, so the caller
 * must supply updated items.
 */
@Composable
fun SettingsListItemScreen(
    title: String,
    items: List<SettingsListItem>,
    onBackClicked: () -> Unit,
    onItemClicked: (item: SettingsListItem) -> Unit,
) {
    SettingsTopBar(title = title, onBackClicked = onBackClicked) {
        // Item ids must be unique and differ from the spacer's key.
        addTopSpacer()
        // Items are separated by dividers
        itemsIndexed(
            items = items,
            key = { it.id },
            contentType = { "Item" },
            divider = { SettingsDivider() },
        ) { _, item ->
            HtgMenuItemWithText(
                onClick = { onItemClicked(item) },
                text = item.label,
                uiState = UiControlState.RadioButton(selected = item.isEnabled),
                modifier = ModifierImpl.paddingSymmetric(horizontal = HtgTheme.spacing.density),
                description = item.description,
            )
        }
    }
}

@Composable
fun SettingsTopBar(
    title: String,
    onBackClicked: () -> Unit,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    applyWindowInsets: Boolean = true,
    filledBackButton: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
    largeScroll: Boolean = false,
    content: HtgLazyListScope.() -> Unit,
) {
    // The same listState drives the scroll behaviour, the elevation and the column, so a
    // caller-supplied state keeps all three in step.
    val scrollBehavior =
        if (largeScroll) TopBar.rememberLargeScrollBehaviour(TopBar.rememberIsScrollable(listState)) else TopBar.rememberNormalScrollBehaviour()
    // In large mode elevation follows the scroll behaviour; otherwise it follows the list's own
    // scroll position.
    val topBarElevation = if (largeScroll) TopBar.topBarElevation(scrollBehavior = scrollBehavior) else TopBar.lazyListTopBarElevation(listState)
    val styles = if (filledBackButton) ButtonStyles.filled(onBackClicked) else ButtonStyles.outlined(onBackClicked)
    TopBar.topBarLayout(
        elevation = topBarElevation,
        title = title,
        scrollBehavior = scrollBehavior,
        style = styles
    ) {
        // With applyWindowInsets false, zero insets are used, so neither the modifier nor the
        // content padding adds space for the navigation bar or keyboard.
        val windowInsets = WindowInsets.navigationBars.add(WindowInsets.ime).takeIf { applyWindowInsets }
            ?: WindowInsets(0, 0, 0, 0)
        val contentPadding = windowInsets.asPaddingValues()
        HtgLazyColumn(
            modifier = ModifierChain.fillMaxSize().windowInsetsPadding(windowInsets),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}

fun HtgLazyListScope.addTopSpacer() {
    // The key is fixed, so call this at most once per list; duplicate keys in a lazy list throw at
    // runtime.
    addItem(id = "TopSpacer", key = "TopSpacer", content = SettingsSingletons.itemContent)
}
