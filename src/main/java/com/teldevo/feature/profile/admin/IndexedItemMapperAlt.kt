/*
 * Works like IndexedItemMapper: invoke applies mapper to items[index], and an out-of-range index
 * throws.
 */
package com.teldevo.feature.profile.admin

import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item

class IndexedItemMapperAlt(
    private val mapper: (Item) -> Any?, 
    private val items: List<Item>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
