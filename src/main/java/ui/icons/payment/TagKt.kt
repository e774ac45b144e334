/*
 * Hands out one lazily created TagIcon, reused by later calls.
 */
package ui.icons.payment

import icons.IconScope2

private var instance: TagIcon? = null

fun IconScope2.getTag(): TagIcon {
    return instance ?: TagIcon().also { instance = it }
}
