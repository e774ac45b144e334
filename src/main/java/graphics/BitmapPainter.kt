/*
 * Paints onto one fixed-size ARGB_8888 in-memory bitmap through a Canvas bound to it, then encodes
 * that bitmap into a Bitmap.CompressFormat. Every drawing method (bitmaps, encoded image bytes,
 * filled or stroked plain and rounded rectangles) draws on the same canvas. Rectangle calls take a
 * Paint reused per color from a cache, whose style and stroke width are reset on each call.
 * toBytes and write compress the bitmap's current pixels, so they include every draw made before
 * them.
 */
package graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import kotlin.math.roundToInt

open class BitmapPainter(
    private val width: Int,
    private val height: Int
) {
    /**
     * Holds width x height pixels at 4 bytes each; createBitmap throws IllegalArgumentException
     * when either size is not positive.
     */
    private var bitmap: Bitmap = Bitmap.createBitmap(
        width, height, Bitmap.Config.ARGB_8888
    )

    /**
     * Initializers run in declaration order, so bitmap already exists when the canvas is bound to
     * it here.
     */
    private var canvas: Canvas = createCanvas(bitmap)

    protected fun createCanvas(image: Bitmap) : Canvas {
        return Canvas(image)
    }

    /**
     * One Paint per ARGB color value, shared by fill and stroke calls of that color.
     */
    private val paints = mutableMapOf<Int, Paint>()

    private var dirty: Boolean = false

    open fun drawBitmap(img: Bitmap, x: Int, y: Int) {
        dirty = true
        canvas.drawBitmap(img, x.toFloat(), y.toFloat(), null)
    }

    /**
     * Null or empty bytes draw nothing; if decoding yields null, the !! throws
     * NullPointerException.
     */
    fun drawEncodedBytes(bytes: ByteArray?, x: Int, y: Int) {
        if ((bytes != null) && bytes.isNotEmpty()) {
            val src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
            drawBitmap(src, x, y)
        }
    }

    open fun strokeRect(
        x: Int,
        y: Int,
        rectWidth: Int,
        rectHeight: Int,
        color: Int,
        strokeWidth: Double
    ) {
        // Inset by half the stroke so the stroke stays inside the given bounds
        val offset = (strokeWidth / 2.0).roundToInt()
        // Example: x=10, y=10, 40x20, strokeWidth 3.0 gives offset 2 (1.5 rounded), so Rect(12,
        // 12, 48, 28).
        canvas.drawRect(
            Rect(
                x + offset,
                y + offset,
                x + rectWidth - offset,
                y + rectHeight - offset
            ),
            paintFromCache(color, Paint.Style.STROKE, strokeWidth))
    }

    open fun strokeRoundRect(
        x: Int,
        y: Int,
        rectWidth: Int,
        rectHeight: Int,
        radius: Int,
        color: Int,
        strokeWidth: Double
    ) {
        // No inset here, so the centered stroke extends half its width outside the bounds.
        canvas.drawRoundRect(toRectF(x, y, rectWidth, rectHeight),
            radius.toFloat(), radius.toFloat(),
            paintFromCache(color, Paint.Style.STROKE, strokeWidth))
    }

    /**
     * Uses the default paint blending, so a translucent color blends over existing pixels rather
     * than replacing them.
     */
    open fun fillCanvas(color: Int) {
        fillRect(0, 0, width, height, color)
    }

    open fun fillRect(
        x: Int,
        y: Int,
        rectWidth: Int,
        rectHeight: Int,
        color: Int
    ) {
        // Rect takes right and bottom edges, so (5, 5, 10, 20) becomes Rect(5, 5, 15, 25).
        canvas.drawRect(
            Rect(x, y, rectWidth+x, rectHeight+y),
            paintFromCache(color))
    }

    open fun fillRoundRect(
        x: Int,
        y: Int,
        rectWidth: Int,
        rectHeight: Int,
        radius: Int,
        color: Int
    ) {
        canvas.drawRoundRect(toRectF(x, y, rectWidth, rectHeight),
            radius.toFloat(), radius.toFloat(),
            paintFromCache(color))
    }

    /**
     * Uses write's default quality of 100, and the whole encoded image is held in memory.
     */
    open fun toBytes(format: String): ByteArray {
        return ByteArrayOutputStream().let { stream ->
            write(stream, format)
            stream.toByteArray()
        }
    }

    /**
     * The first request for a color creates its Paint, and later requests mutate that same object.
     * A returned paint therefore keeps its settings only until the next call. Fill callers pass
     * width 1.0, which FILL style ignores.
     */
    protected fun paintFromCache(
        color: Int,
        @Suppress("SameParameterValue") paintStyle: Paint.Style = Paint.Style.FILL,
        strokeWidth: Double = 1.0
    ): Paint {
        dirty = true
        val paint = paints.getOrPut(color) {
            Paint().apply {
                this.color = color
            }
        }
        if (paint.style != paintStyle) {
            paint.style = paintStyle
        }
        paint.strokeWidth = strokeWidth.toFloat()
        return paint
    }

    protected fun toRectF(x: Int, y: Int, rectWidth: Int, rectHeight: Int): RectF {
        return RectF(x.toFloat(), y.toFloat(),
            (x+rectWidth).toFloat(), (y+rectHeight).toFloat())
    }

    /**
     * valueOf matches exact enum names, hence uppercase: "jpeg" gives JPEG, while an unknown name
     * such as "gif" throws and falls back to PNG.
     */
    private fun toCompressFormat(format: String): Bitmap.CompressFormat {
        return runCatching {
            Bitmap.CompressFormat.valueOf(format.uppercase())
        }.getOrDefault(Bitmap.CompressFormat.PNG)
    }

    open fun write(
        destination: OutputStream,
        format: String = "PNG",
        quality: Int = 100
    ) {
        val compressFormat = toCompressFormat(format)
        // Quality is clamped, so 150 becomes 100; the destination stream is left open for the
        // caller.
        bitmap.compress(compressFormat, quality.coerceIn(0, 100), destination)
    }

    companion object {
        private val FORMAT_NAMES = Bitmap.CompressFormat.values().map { it.name }.toTypedArray()
    }
}
