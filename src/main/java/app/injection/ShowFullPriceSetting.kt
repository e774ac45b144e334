package app.injection

import preferences.PreferenceHolder
import preferences.PreferenceProperty
import preferences.PreferenceStorage

class ShowFullPriceSetting(storage: PreferenceStorage) : PreferenceHolder(storage) {
    /**
     * The object Boolean type allows the null default, which means unset, distinct from an
     * explicit false.
     */
    var showFullPrice: Boolean? by PreferenceProperty(
        type = Boolean::class.javaObjectType,
        storage = storage,
        key = "sss_show_full_price",
        defaultValue = null,
    )

    companion object
}
