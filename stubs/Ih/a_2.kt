// Stands in for the QR code library that the app's QR generator (app.qrcode.QrCodeGenerator) calls
// under the shrunk names Ih.a_2 (no registry serves it under them): a QR code's builder (colour,
// background, square size, margin, logo) and its rendering to PNG bytes. The encoding is zxing's
// (com.google.zxing:core); the drawing is Android's.
package Ih

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.ByteArrayOutputStream

/** A QR code: its modules and how the builder said to draw them. */
class a_2 private constructor(private val modules: BitMatrix, private val look: Builder) {

    /** Builds a QR code of square modules. */
    class Builder {
        internal var color = Color.BLACK
        internal var background = Color.WHITE
        internal var squareSize = 25
        internal var margin = 0
        internal var logo: ByteArray? = null
        internal var logoWidth = 0
        internal var logoHeight = 0
        internal var clearLogoArea = false

        fun l(color: Int) = apply { this.color = color }

        fun k(background: Int) = apply { this.background = background }

        /** The size of one module, in pixels. */
        fun o(squareSize: Int) = apply { this.squareSize = squareSize }

        fun m(margin: Int) = apply { this.margin = margin }

        /** A logo (image bytes) drawn at the centre in [width] x [height] pixels, over cleared modules when [clearLogoArea]. */
        fun n(logo: ByteArray, width: Int, height: Int, clearLogoArea: Boolean) = apply {
            this.logo = logo
            logoWidth = width
            logoHeight = height
            this.clearLogoArea = clearLogoArea
        }

        /** The QR code of [data]; with a logo, at the highest error correction, so the covered modules are recovered. */
        fun e(data: String): a_2 {
            val hints = mapOf(
                EncodeHintType.MARGIN to 0,
                EncodeHintType.ERROR_CORRECTION to if (logo != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M,
            )
            return a_2(QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints), this)
        }
    }

    class Factory {
        /** A builder of square modules. */
        fun b() = Builder()
    }

    private fun renderPng(): ByteArray {
        val size = modules.width * look.squareSize + 2 * look.margin
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(look.background, PorterDuff.Mode.SRC)
        val paint = Paint().apply { color = look.color }
        for (y in 0 until modules.height) for (x in 0 until modules.width) {
            if (!modules[x, y]) continue
            val left = look.margin + x * look.squareSize
            val top = look.margin + y * look.squareSize
            canvas.drawRect(Rect(left, top, left + look.squareSize, top + look.squareSize), paint)
        }
        look.logo?.takeIf { look.logoWidth > 0 && look.logoHeight > 0 }?.let { bytes ->
            val area = Rect((size - look.logoWidth) / 2, (size - look.logoHeight) / 2, (size + look.logoWidth) / 2, (size + look.logoHeight) / 2)
            if (look.clearLogoArea) canvas.drawRect(area, Paint().apply { color = look.background; xfermode = android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC) })
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { canvas.drawBitmap(it, null, area, null) }
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    companion object {
        @JvmField
        val m = Factory()

        /** [code] as PNG bytes; [format], [mask] and [marker] are the call's default-argument form (PNG). */
        fun k(code: a_2, format: String?, mask: Int, marker: Any?): ByteArray = code.renderPng()
    }
}
