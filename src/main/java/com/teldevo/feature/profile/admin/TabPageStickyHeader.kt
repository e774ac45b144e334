/*
 * Draws a section's sticky header by passing its title, its enabled flag and the reset callback,
 * in that order, to the lazy item scope's StickyHeader.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Section
import app.ui.modifier.LazyItemScope2

internal class TabPageStickyHeader(
    private val section: Section, 
    private val onReset: () -> Unit
) {
    @Composable
    fun renderStickyHeader(scope: LazyItemScope2) {
        scope.StickyHeader(
            section.title, 
            section.enabled, 
            onReset
        )
    }
}
