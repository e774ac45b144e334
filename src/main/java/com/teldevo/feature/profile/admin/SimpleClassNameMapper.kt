package com.teldevo.feature.profile.admin

import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item

// Lazy list content type of an item: the simple name of its class.
internal object SimpleClassNameMapper : (Item) -> Any? {
    /**
     * All items of one subclass share a type. Anonymous classes give null.
     */
    override fun invoke(item: Item): Any? = item::class.simpleName
}
