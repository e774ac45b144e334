package com.teldevo.feature.profile.admin

import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Section

// Lazy list key of an item: the section title followed by the item's id.
internal class SectionTitleMapper(
    private val section: Section
) : (Item) -> Any? {
    /**
     * Prefixing the title lets the same id appear in several sections, e.g. "Flags" + "a1" gives
     * "Flagsa1".
     */
    override fun invoke(item: Item): Any? = section.title + item.id
}
