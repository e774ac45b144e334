package tordarix.duotone

import tordarix.TordaRix

/**
 * This holds the single instance created by the first getLuggage call.
 */
private var _Luggage: DuotoneLuggage? = null

/**
 * Get a luggage icon
 * @return A [DuotoneLuggage] icon
 */
fun TordaRix.getLuggage(): DuotoneLuggage = _Luggage ?: DuotoneLuggage().also {
    _Luggage = it
}
