package numbers

import kotlin.math.roundToInt

/** This amount rounded to the nearest whole number. */
fun Double.toIntValue(): Int = roundToInt()
