package app.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property kept in [storage] under [key]; reads [defaultValue] while nothing of [type] is stored.
 */
class StorageProperty<T>(
    private val type: Class<T>,
    private val storage: KeyValueStorage,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = storage.get(type, key) ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        storage.put(key, value)
    }
}
