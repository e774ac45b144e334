package markerassets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import feature.map.screen.MarkerModel.MarkerCategory
import map.marker.MapMarkerPopupProperties
import map.marker.MarkerPopupRenderer

/** A marker's icon and where its tip is (the share of its height above the point it marks). */
class MarkerData(val bitmap: Bitmap, val anchorY: Float)

/**
 * Draws the markers' icons with the popup's paints and sizes ([MarkerPopupRenderer]): the marker's
 * label in a rounded box with a tip below and a shadow around, filled and coloured by its type and
 * inverted when highlighted (the selected offer), bordered when not; a wish-listed one leads with a heart.
 */
class MarkerAssetFactory internal constructor(private val popup: MarkerPopupRenderer) {

    fun create(marker: MarkerCategory.Item): MarkerData {
        val sizes = popup.popupProperties
        val selected = marker.isHighlighted
        val textPaint = popup.getTextPaint(marker.type, selected)!!
        val heart = if (marker.type == MarkerCategory.MarkerType.WISH_LIST) popup.wishListedHeartBitmap else null
        val heartWidth = heart?.let { it.width + sizes.horizontalPaddingPx / 4 } ?: 0f
        val margin = sizes.shadowSizePx
        val width = popup.paddingWidth + heartWidth + textPaint.measureText(marker.label)
        val bitmap = Bitmap.createBitmap((width + 2 * margin).toInt().coerceAtLeast(1), (popup.popupHeight + 2 * margin).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // One outline, the tip in the box's bottom edge, so the border goes round both
        val top = margin
        val left = margin
        val right = margin + width
        val bottom = margin + popup.contentHeight
        val middle = margin + width / 2
        val d = popup.cornerDiameter
        val shape = Path().apply {
            arcTo(left, top, left + d, top + d, 180f, 90f, true)
            arcTo(right - d, top, right, top + d, 270f, 90f, false)
            arcTo(right - d, bottom - d, right, bottom, 0f, 90f, false)
            lineTo(middle + sizes.tipWidthPx / 2, bottom)
            lineTo(middle, bottom + sizes.tipHeightPx)
            lineTo(middle - sizes.tipWidthPx / 2, bottom)
            arcTo(left, bottom - d, left + d, bottom, 90f, 90f, false)
            close()
        }
        canvas.drawPath(shape, popup.getShadowPaint(marker.type, selected)!!)
        if (!selected) canvas.drawPath(shape, popup.borderPaint)
        val start = left + sizes.horizontalPaddingPx
        heart?.let { canvas.drawBitmap(it, start, margin + (popup.contentHeight - it.height) / 2, popup.getIconPaint(selected)) }
        val baseline = margin + popup.contentHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2
        canvas.drawText(marker.label, start + heartWidth, baseline, textPaint)
        return MarkerData(bitmap, (margin + popup.popupHeight) / bitmap.height)
    }
}

/** The marker icon factory of the current theme, density and context. */
@Composable
fun rememberMarkerAssetFactory(): MarkerAssetFactory {
    val values = MapMarkerPopupProperties.default().toValues()
    val context = LocalContext.current
    return remember(values, context) { MarkerAssetFactory(MarkerPopupRenderer(values, context)) }
}
