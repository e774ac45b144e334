/*
 * Screen state for admin settings: an immutable list of titled tabs with their sections, plus
 * search text, sorting and a selected value that defaults to 0.
 */
package com.teldevo.feature.profile.admin

import kotlinx.collections.immutable.ImmutableList as TimelineItems
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Section
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Sorting

data class AdminSettingsScreenState(val tabs: TimelineItems<Tab>, val searchInput: String, val sorting: Sorting, val selected: Int = 0) {
    data class Tab(val title: String, val sections: TimelineItems<Section>)
}
