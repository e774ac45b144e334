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
import ui.theme.component.HtgTopBarLayout
import ui.theme.component.LegalItemList
import ui.theme.component.ListItemType
import ui.theme.component.rememberIsScrollable
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.topBarModifier
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.addItems

@Composable
internal fun LegalScreen(
    state: LegalScreenUiState,
    onItemClicked: (String) -> Unit,
    onBackClicked: () -> Unit,
) {
    // The large top bar collapses or expands according to this behaviour, which is also applied to
    // the layout through topBarModifier.
    val scrollBehavior = rememberLargeScrollBehaviour(rememberLazyListState().rememberIsScrollable())

    HtgTopBarLayout(
        modifier = scrollBehavior.topBarModifier(),
        title = stringResource(R.string.app_profile_legal_title),
        scrollBehavior = scrollBehavior,
        buttonStyles = ButtonStyles.back(onBackClicked),
    ) {
        // The navigation bar inset becomes content padding, so the last item can scroll clear of
        // the navigation bar instead of sitting under it.
        val contentPadding = WindowInsets.navigationBars.asPaddingValues()
        HtgLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .consumeWindowInsets(WindowInsets.navigationBars),
            contentPadding = contentPadding,
        ) {
            // The key "TopSpacer" must stay distinct from every item id; the ids are enum names
            // such as "PRIVACY_POLICY", so they never collide.
            addItem(
                key = "TopSpacer",
                contentType = "TopSpacer",
            ) {
                Spacer(Modifier.height(16.dp))
                Divider(Modifier.fillMaxWidth())
            }

            addItems(
                items = state.items,
                contentKey = { it.id },
                contentType = { "Item" },
                itemContent = { item ->
                    LegalItemList(
                        onClick = { onItemClicked(item.id) },
                        title = item.title,
                        type = ListItemType.Navigation,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = HtgTheme.spacing.horizontal),
                    )
                },
            )
        }
    }
}
