/*
 * Lazily creates one Stars provider on the first call, then keeps returning it.
 */
package tordarix.duotone

import icons.HtgIcons

private var instance: Stars? = null

fun HtgIcons.getStars(): Stars {
    return instance ?: Stars().also { instance = it }
}
