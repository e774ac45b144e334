package O9

import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {

    /** The width of the default display in pixels. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun screenWidth(windowManager: WindowManager): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }
}
