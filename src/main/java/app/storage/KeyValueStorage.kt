package app.storage

/**
 * Values stored under string keys.
 */
interface KeyValueStorage {
    /** The value under [key] if it is of [type], else null. */
    fun <T> get(type: Class<T>, key: String): T?

    /** Stores [value] under [key]; null removes the key. */
    fun put(key: String, value: Any?)

    fun remove(key: String)

    fun getAll(): Map<String, *>
}
