/*
 * Draws the search header of the admin settings screen: a full-width, single-line search field
 * bound to the current search input, followed by a tab row driven by the shared pager state.
 * Typing forwards each query through SearchQueryCallback. The tab row lists tab titles in the same
 * order as state.tabs, which matches the page indices the pager uses to pick a tab.
 */
package com.teldevo.feature.profile.admin

import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.theme.component.HtgTextFieldWithState
import ui.theme.component.TextFieldModifier
import ui.theme.component.tabRow
import kotlinx.collections.immutable.toImmutableList
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme

internal class SearchTabContent(
    private val state: AdminSettingsScreenState,
    private val onQueryChanged: (String) -> Unit,
    private val pagerState: PagerState,
) {

    @Composable
    fun content(scope: HtgColumnScope) {
        with(scope) {
            HtgTextFieldWithState(
                text = state.searchInput,
                onTextChanged = remember(onQueryChanged) { SearchQueryCallback(onQueryChanged) },
                modifier = TextFieldModifier.fillMaxWidth().padding(HtgTheme.spacing.medium),
                label = "Search",
                singleLine = true,
            )
            // The titles are rebuilt into a new immutable list on each recomposition.
            tabRow(pagerState = pagerState, tabs = state.tabs.map { it.title }.toImmutableList())
        }
    }
}
