package util

import android.content.Context
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Screen measures and dp conversion.
 */
object DimensionUtils {

    /** Side margin kept free left and right of a single card, in dp. */
    private const val SIDE_MARGIN_DP = 16

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()

    /** Screen size in pixels as "WIDTHxHEIGHT". */
    @JvmStatic
    fun screenSize(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /** Screen density in dpi. */
    @JvmStatic
    fun screenDensity(context: Context): String = context.resources.displayMetrics.densityDpi.toString()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun screenWidth(windowManager: WindowManager): Int {
        val metrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun screenHeight(windowManager: WindowManager): Int {
        val metrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    /** How many items of [itemWidthPx] fit side by side on the screen; at least 1. */
    @JvmStatic
    fun calculateSpanCount(context: Context, itemWidthPx: Int): Int =
        max(1, context.resources.displayMetrics.widthPixels / max(1, itemWidthPx))

    @JvmStatic
    fun columnCount(context: Context, itemWidthPx: Int): Int = calculateSpanCount(context, itemWidthPx)

    /** [maxWidthPx], but no wider than the screen less the side margins. */
    @JvmStatic
    fun constrainSideMargin(context: Context, maxWidthPx: Int): Int =
        min(maxWidthPx, context.resources.displayMetrics.widthPixels - 2 * dpToPx(context, SIDE_MARGIN_DP))
}
