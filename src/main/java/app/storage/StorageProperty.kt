package app.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property kept in [storage] under [key]; reads [defaultValue] while nothing of [type] is stored.
 * [type] is the stored value's class, e.g. `Set::class.java` for a `Set<String>` property, or a
 * boxed class for a nullable property that defaults to null.
 */
class StorageProperty<T>(
    private val type: Class<*>,
    private val storage: KeyValueStorage,
    private val key: String,
    private val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = storage.get(type, key) as T? ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        storage.put(key, value)
    }
}
