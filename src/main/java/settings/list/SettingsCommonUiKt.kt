/*
 * Builds settings screens from shared pieces: SettingsListItemScreen turns a list of items into
 * radio-style menu rows, and hosts them inside SettingsTopBar. SettingsTopBar picks a scroll
 * behaviour, top-bar elevation and navigation icon, then places the caller's lazy-list content
 * below the bar with window-inset padding. One LazyListState feeds both the list and the top bar.
 * In normal mode it drives the elevation, and in large mode it drives the scrollable check.
 * addTopSpacer puts a fixed spacer item ahead of the rows.
 */
package settings.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgLazyListScope
import app.ui.modifier.HtgModifier
import app.ui.modifier.ModifierImpl
import app.ui.modifier.addItems
import androidx.compose.foundation.layout.fillMaxSize
import ui.modifier.paddingSymmetric
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonStyles
import ui.theme.component.Divider
import ui.theme.component.DividerModifier
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.UiControlState
import ui.theme.component.rememberIsScrollable
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.rememberNormalScrollBehaviour
import ui.theme.component.topBarElevation

/**
 * The horizontal inset uses the same medium spacing as the rows' padding, so dividers line up with
 * the row content.
 */
@Composable
fun SettingsDivider() = Divider(modifier = DividerModifier.paddingSymmetric(horizontal = HtgTheme.spacing.medium))

@Composable
fun SettingsListItemScreen(
    title: String,
    items: List<SettingsListItem>,
    onBackClicked: () -> Unit,
    onItemClicked: (item: SettingsListItem) -> Unit,
) {
    SettingsTopBar(title = title, onBackClicked = onBackClicked) {
        addTopSpacer()
        // Items are separated by dividers
        addItems(
            items = items,
            contentKey = { it.id },
            contentType = { "Item" },
        ) { item ->
            if (item !== items.first()) SettingsDivider()
            // A divider is drawn above each row whose item is not the same instance as the first
            // element, so three items give two dividers. On an empty list this lambda never runs,
            // so first() is never reached.
            HtgMenuItemWithText(
                onClick = { onItemClicked(item) },
                title = item.label,
                type = UiControlState.RadioButton(isSelected = item.isEnabled()),
                modifier = ModifierImpl.paddingSymmetric(horizontal = HtgTheme.spacing.medium),
                subtitle = item.description,
            )
        }
    }
}

/**
 * Shared frame for settings screens: a top bar with title and navigation icon over a full-size
 * lazy column that the caller fills through content.
 */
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
    // The large behaviour is told whether the list can scroll at all. The normal one does not use
    // listState.
    val scrollBehavior =
        if (largeScroll) rememberLargeScrollBehaviour(listState.rememberIsScrollable()) else rememberNormalScrollBehaviour()
    // In large mode the elevation comes from the scroll behaviour. Otherwise it follows the list's
    // scroll position.
    val topBarElevation = if (largeScroll) scrollBehavior.topBarElevation() else listState.topBarElevation()
    // The filled variant closes the flow, the other one goes back a step.
    val navigationIcon = if (filledBackButton) {
        TopBarNavigationIcon.close(onBackClicked)
    } else {
        TopBarNavigationIcon(ButtonStyles.rememberBackButton(onBackClicked).content)
    }
    TopBarLayout(
        elevation = topBarElevation,
        title = title,
        scrollBehaviour = scrollBehavior,
        navigationIcon = navigationIcon,
    ) {
        // With applyWindowInsets false, zero insets are used, so the content padding adds no
        // space for the navigation bar or keyboard.
        val windowInsets = WindowInsets.navigationBars.add(WindowInsets.ime).takeIf { applyWindowInsets }
            ?: WindowInsets(0, 0, 0, 0)
        // WindowInsets.add sums each side, so a 48 bottom navigation bar plus a 300 bottom
        // keyboard gives 348 bottom padding.
        val contentPadding = windowInsets.asPaddingValues()
        // listState is shared with the scroll behaviour and elevation above, so the bar reacts to
        // this list's scrolling.
        HtgLazyColumn(
            modifier = HtgModifier.then(Modifier.fillMaxSize()),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}

fun HtgLazyListScope.addTopSpacer() {
    // The key and content type are fixed strings, so each call yields the same item identity,
    // backed by one shared content value.
    addItem(key = "TopSpacer", contentType = "TopSpacer", content = SettingsSingletons.itemContent)
}
