package app.storage

/**
 * Base of typed settings classes that keep their values in [storage], usually through
 * [StorageProperty] delegates.
 */
abstract class DelegatedStorage(private val storage: KeyValueStorage) {
    protected fun keyValueStorage(): KeyValueStorage = storage
}
