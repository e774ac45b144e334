/*
 * Adapts a SharedPreferences file to KeyValueStorage: reads look the key up in the file's full map
 * and check its class, and each write or removal runs in its own edit block, where put picks the
 * typed setter from the value's runtime class.
 */
package app.storage

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * [KeyValueStorage] on a [SharedPreferences] file; strings, booleans, ints, longs, floats
 * and string sets.
 */
open class SharedPreferencesStorage(private val preferences: SharedPreferences) : KeyValueStorage {

    override fun <T> get(type: Class<T>, key: String): T? {
        val value = preferences.all[key]
        // A missing key gives null because isInstance(null) is false; an Int stored but read with
        // Long's class also gives null and is not converted.
        return if (type.isInstance(value)) type.cast(value) else null
    }

    override fun put(key: String, value: Any?) {
        preferences.edit {
            when (value) {
                null -> remove(key)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Set<*> -> putStringSet(key, value.mapTo(mutableSetOf()) { it.toString() })
                else -> throw IllegalArgumentException("Unsupported type ${value.javaClass} for $key")
            }
        }
    }

    override fun remove(key: String) {
        preferences.edit { remove(key) }
    }

    override fun getAll(): Map<String, *> = preferences.all
}
