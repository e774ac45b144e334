package sizing

import kotlin.math.roundToInt

/** Sizes of layout modules in whole pixels. */
object ModuleSizeCalculator {
    fun calculateSize(size: Double): Int = size.roundToInt()
}
