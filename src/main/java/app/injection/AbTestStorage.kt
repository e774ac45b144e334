/*
 * Exposes activatedAbTest as a Set property delegated to StorageProperty under one fixed storage
 * key, with an empty set passed as its default.
 */
package app.injection

import app.storage.DelegatedStorage
import app.storage.KeyValueStorage
import app.storage.StorageProperty

class AbTestStorage(storage: KeyValueStorage) : DelegatedStorage(storage) {

    var activatedAbTest: Set<String> by StorageProperty(
        Set::class.java,
        storage,
        ACTIVATED_AB_TEST,
        emptySet<String>()
    )

    companion object {
        private const val ACTIVATED_AB_TEST = "atp_activated_ab_tests"
    }
}
