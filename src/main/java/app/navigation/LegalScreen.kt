/*
 * Draws the legal screen: a large collapsing top bar with a back button, above a lazy list that
 * starts with a spacer and a divider and then has one navigation menu row for each item in the ui
 * state. Clicking a row passes that item's string id to onItemClicked, and the back button calls
 * onBackClicked. The list consumes the navigation bar insets and uses them as its content padding,
 * so the last row can scroll clear of the system bar.
 */
package app.navigation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.R
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonStyles
import ui.theme.component.Divider
import ui.theme.component.DividerModifier
import ui.theme.component.HtgMenuItemWithText
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.UiControlState
import ui.theme.component.rememberIsScrollable
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.topBarElevation
import ui.modifier.fillMaxWidth
import ui.modifier.then
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.HtgModifier
import app.ui.modifier.ModifierImpl
import app.ui.modifier.addItems

@Composable
internal fun LegalScreen(
    state: LegalScreenUiState,
    onItemClicked: (String) -> Unit,
    onBackClicked: () -> Unit,
) {
    // The large top bar collapses or expands according to this behaviour, which is also applied to
    // the layout through its elevation.
    val scrollBehavior = rememberLargeScrollBehaviour(rememberLazyListState().rememberIsScrollable())

    TopBarLayout(
        elevation = scrollBehavior.topBarElevation(),
        title = stringResource(R.string.app_profile_legal_title),
        scrollBehaviour = scrollBehavior,
        navigationIcon = TopBarNavigationIcon(ButtonStyles.rememberBackButton(onBackClicked).content),
    ) {
        // Using the insets as content padding lets rows scroll under the bar but still stop above
        // it, and consumeWindowInsets below keeps nested content from adding the same inset again.
        val contentPadding = WindowInsets.navigationBars.asPaddingValues()
        HtgLazyColumn(
            modifier = HtgModifier.then(
                Modifier
                    .fillMaxSize()
                    .consumeWindowInsets(WindowInsets.navigationBars),
            ),
            contentPadding = contentPadding,
        ) {
            // Lazy list keys must be unique, and "TopSpacer" cannot clash with the item keys,
            // which are enum names such as PRIVACY_POLICY.
            addItem(
                key = "TopSpacer",
                contentType = "TopSpacer",
            ) {
                Spacer(Modifier.height(16.dp))
                Divider(DividerModifier.fillMaxWidth())
            }

            // Keying rows by id lets Compose keep each row's state when the list changes, and the
            // shared "Item" content type lets rows be reused for one another.
            addItems(
                items = state.items,
                contentKey = { it.id },
                contentType = { "Item" },
                itemContent = { item ->
                    HtgMenuItemWithText(
                        onClick = { onItemClicked(item.id) },
                        title = item.title,
                        type = UiControlState.Navigation,
                        modifier = ModifierImpl.then(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = HtgTheme.spacing.horizontal),
                        ),
                    )
                },
            )
        }
    }
}
