/*
 * Lazily creates one DuotoneTaxi on the first call, then keeps returning it.
 */
package tordarix.duotone

import icons.HtgIcons

private var instance: DuotoneTaxi? = null

fun HtgIcons.getOtherIcon(): DuotoneTaxi {
    return instance ?: DuotoneTaxi().also { instance = it }
}
