/*
 * Shows a message when the current tab has no results for the search query, naming both the tab
 * title and the query. Below it, a button clears the search by sending an empty query.
 * renderContent wraps content in a horizontally centred column, and content draws the text and the
 * button.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.button
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import androidx.compose.ui.Alignment
import ui.theme.AppTheme as HtgTheme

internal class EmptyTabContent(
    private val tab: AdminSettingsScreenState.Tab,
    private val query: String,
    private val onQueryChanged: (String) -> Unit,
) {

    /** The message and its action in a horizontally centred column. */
    @Composable
    fun renderContent(scope: BoxScopeWrapper) {
        HtgColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content(this)
        }
    }

    /**
     * Expects to run inside a column scope, which renderContent supplies.
     */
    @Composable
    fun content(column: HtgColumnScope) {
        with(column) {
            HtgText(
                text = "No results in ${tab.title} tab for '$query'",
                style = HtgTheme.typography.body,
                textAlign = TextAlign.Center,
            )
            HtgSpacer(height = HtgTheme.spacing.large)
            // Keyed on the callback, so one ClearSearchAction is kept across recompositions.
            button(
                onClick = remember(onQueryChanged) { ClearSearchAction(onQueryChanged) },
                text = "Clear search",
                variation = ButtonVariation.Flat,
            )
        }
    }
}
