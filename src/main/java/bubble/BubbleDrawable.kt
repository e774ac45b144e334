/*
 * Draws a bubble by painting a mask drawable, recolouring the painted pixels with one solid colour
 * through `SRC_IN`, then drawing a shadow drawable on top. Bounds go to both inner drawables so
 * the mask and shadow line up, and padding comes from the mask alone. Alpha and colour filters are
 * rejected with `UnsupportedOperationException`.
 */
package bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.resources.DrawableRes

class BubbleDrawable(context: Context) : Drawable() {
    private val maskDrawable: Drawable = ContextCompat.getDrawable(context, DrawableRes.bg_bubble_mask)!!
    private val shadowDrawable: Drawable = ContextCompat.getDrawable(context, DrawableRes.bg_bubble_shadow)!!
    private var maskColor = Color.WHITE

    override fun setAlpha(alpha: Int) {
        throw UnsupportedOperationException()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        throw UnsupportedOperationException()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getPadding(padding: Rect): Boolean {
        return maskDrawable.getPadding(padding)
    }

    /**
     * Both layers get the same rectangle so the tint and the shadow cover the same area.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        maskDrawable.setBounds(left, top, right, bottom)
        shadowDrawable.setBounds(left, top, right, bottom)
    }

    override fun setBounds(bounds: Rect) {
        maskDrawable.bounds = bounds
        shadowDrawable.bounds = bounds
    }

    /**
     * The new colour is used on the next `draw`; nothing here asks for a redraw.
     */
    fun setMaskColor(color: Int) {
        maskColor = color
    }

    override fun draw(canvas: Canvas) {
        maskDrawable.draw(canvas)
        // `SRC_IN` keeps the canvas's existing alpha within the clip and replaces its colour with
        // `maskColor`, so the mask's shape shows in that colour.
        canvas.drawColor(maskColor, PorterDuff.Mode.SRC_IN)
        shadowDrawable.draw(canvas)
    }
}
