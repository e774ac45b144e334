package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import ui.theme.component.ButtonVariation
import component.HtgSpacer
import component.HtgText
import component.button
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme

/**
 * Shown when a tab has no results for the query. The message quotes both the tab title and the
 * query.
 */
internal class EmptyTabContent(
    private val tab: AdminSettingsScreenState.Tab,
    private val query: String,
    private val onQueryChanged: (String) -> Unit,
) {

    @Composable
    fun content(column: HtgColumnScope) {
        with(column) {
            HtgText(
                text = "No results in ${tab.title} tab for '$query'",
                style = HtgTheme.typography.body,
                alignment = TextAlign.Center,
            )
            HtgSpacer(height = HtgTheme.spacing.large)
            // Clear search resets the query to empty through the same callback that the search
            // field uses.
            button(
                action = remember(onQueryChanged) { ClearSearchAction(onQueryChanged) },
                label = "Clear search",
                variation = ButtonVariation.Flat,
            )
        }
    }
}
