package app.extensions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

/**
 * Runs [ifNull] when the receiver is null, else [notNull] with it.
 */
inline fun <T : Any> T?.ifNullElse(ifNull: () -> Unit, notNull: (T) -> Unit) {
    if (this == null) ifNull() else notNull(this)
}

/**
 * The route argument stored under [key], or null when it is missing or of another type.
 */
@Suppress("DEPRECATION")
inline fun <reified T> Bundle.readArgument(key: String): T? = get(key) as? T

/**
 * The route argument saved under [key], or null when it is missing or of another type.
 */
inline fun <reified T> SavedStateHandle.readSavedArgument(key: String): T? = get<Any>(key) as? T

/**
 * The value under [key]; throws when it is missing.
 */
fun <T> SavedStateHandle.requireValue(key: String): T =
    requireNotNull(get<T>(key)) { "No value saved under $key" }
