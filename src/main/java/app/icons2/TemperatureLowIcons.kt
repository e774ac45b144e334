/*
 * Returns one TemperatureLowIcon, created on the first call and reused by every later call.
 */
package app.icons2

import iconscope.IconScope

// Lazily created, shared instance.
private var instance: TemperatureLowIcon? = null

fun IconScope.getTemperatureLow(): TemperatureLowIcon {
    return instance
        ?: TemperatureLowIcon().also {
            instance = it
        }
}
