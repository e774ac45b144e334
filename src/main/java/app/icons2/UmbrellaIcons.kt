/*
 * Returns one UmbrellaIcon, created on the first call and reused afterwards.
 */
package app.icons2

import iconscope.IconScope

// Lazily created, shared instance.
private var instance: UmbrellaIcon? = null

fun IconScope.getUmbrella(): UmbrellaIcon {
    return instance
        ?: UmbrellaIcon().also {
            instance = it
        }
}
