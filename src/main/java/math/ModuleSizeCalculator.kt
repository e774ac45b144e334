package math

import kotlin.math.roundToInt as roundToIntKt

object ModuleSizeCalculator {
    /** Rounds half up to the nearest whole number. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToIntKt()

    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToIntKt()
}
