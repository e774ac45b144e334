/*
 * Holds a nullable flag stored as a boxed Boolean in key-value storage. The null default lets an
 * unset value be told apart from false.
 */
package app.injection

import app.storage.DelegatedStorage
import app.storage.KeyValueStorage
import app.storage.StorageProperty

class ShowFullPriceSetting(storage: KeyValueStorage) : DelegatedStorage(storage) {
    var showFullPrice: Boolean? by StorageProperty(
        type = Boolean::class.javaObjectType,
        storage = storage,
        key = "sss_show_full_price",
        defaultValue = null,
    )

    companion object
}
