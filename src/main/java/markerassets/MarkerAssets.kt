package markerassets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import feature.map.screen.MarkerModel.MarkerCategory
import ui.theme.AppTheme

/** A marker's icon and where its tip is (the share of its height above the point it marks). */
class MarkerData(val bitmap: Bitmap, val anchorY: Float)

/**
 * Draws the markers' icons: the marker's label in a rounded box with a tip below, in the colours
 * of its type, inverted when highlighted (the selected offer).
 */
class MarkerAssetFactory(
    private val density: Float,
    private val colors: Map<MarkerCategory.MarkerType, Int>,
    private val background: Int,
) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density }

    fun create(marker: MarkerCategory.Item): MarkerData {
        val padding = 8 * density
        val tip = 6 * density
        val width = (textPaint.measureText(marker.label) + 2 * padding).toInt().coerceAtLeast(1)
        val boxHeight = (textPaint.textSize + 2 * padding).toInt()
        val bitmap = Bitmap.createBitmap(width, boxHeight + tip.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val accent = colors.getValue(marker.type)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = if (marker.isHighlighted) accent else background }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), boxHeight.toFloat()), padding, padding, fill)
        canvas.drawPath(Path().apply {
            moveTo(width / 2f - tip, boxHeight.toFloat())
            lineTo(width / 2f, boxHeight + tip)
            lineTo(width / 2f + tip, boxHeight.toFloat())
            close()
        }, fill)
        textPaint.color = if (marker.isHighlighted) background else accent
        canvas.drawText(marker.label, padding, padding - textPaint.ascent(), textPaint)
        return MarkerData(bitmap, 1f)
    }
}

/** The marker icon factory of the current theme and density. */
@Composable
fun rememberMarkerAssetFactory(): MarkerAssetFactory {
    val density = LocalDensity.current.density
    val main = android.graphics.Color.rgb(34, 34, 34)
    val background = AppTheme.colors.background.primary.toArgb()
    return remember(density, main, background) {
        MarkerAssetFactory(
            density,
            mapOf(
                MarkerCategory.MarkerType.MAIN to main,
                MarkerCategory.MarkerType.ALTERNATIVE to android.graphics.Color.rgb(90, 90, 110),
                MarkerCategory.MarkerType.WISH_LIST to android.graphics.Color.rgb(200, 30, 80),
            ),
            background,
        )
    }
}
