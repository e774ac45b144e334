/*
 * Draws a histogram's heights as equal-width bars across the view, each rising from the bottom by
 * its share of the view's height.
 */
package filters

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.teldevo.shared.common.model.PriceHistogram

/** The price histogram's bars, side by side, each as high as its share of the highest. */
class PriceHistogramView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint().apply { color = Color.rgb(0x2E, 0x7D, 0x32) }

    var histogram: PriceHistogram? = null
        set(value) {
            field = value
            // Each new histogram triggers a redraw.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val heights = histogram?.heights.orEmpty()
        if (heights.isEmpty()) return
        val width = width.toFloat() / heights.size
        // With width 300 and three bars, bar 1 spans x 101 to 199, and a share of 0.25 starts at
        // 75% of the height; the one-pixel insets leave gaps between bars.
        heights.forEachIndexed { i, share ->
            canvas.drawRect(i * width + 1, height * (1 - share), (i + 1) * width - 1, height.toFloat(), paint)
        }
    }
}
