package app.injection

import storage.SettingsStorage
import storage.Storage
import storage.StorageDelegate

class AbTestStorage(storage: Storage) : SettingsStorage(storage) {

    /**
     * Stored under ACTIVATED_AB_TEST, with an empty set as the default.
     */
    var activatedAbTest: Set<String> by StorageDelegate(
        Set::class.java,
        storage,
        ACTIVATED_AB_TEST,
        emptySet<String>()
    )

    companion object {
        private const val ACTIVATED_AB_TEST = "atp_activated_ab_tests"
    }
}
