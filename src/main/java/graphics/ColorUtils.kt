package graphics

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils as CoreColorUtils
import kotlin.math.roundToInt

object ColorUtils {

    private const val LIGHT_LUMINANCE = 0.5

    /** [color] with its alpha replaced by [alpha], from 0 (transparent) to 1 (opaque). */
    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
        CoreColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).roundToInt())

    /** True when [color] is light enough that dark text reads better on it than light text. */
    @JvmStatic
    fun isLight(@ColorInt color: Int): Boolean = CoreColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE
}
