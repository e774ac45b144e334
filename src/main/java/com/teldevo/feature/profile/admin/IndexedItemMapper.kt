/*
 * Turns a per-item mapper into an index lookup: invoke maps items[index] and throws on an
 * out-of-range index.
 */
package com.teldevo.feature.profile.admin

import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item

class IndexedItemMapper(
    private val mapper: (Item) -> Any?, 
    private val items: List<Item>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
