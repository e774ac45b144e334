/*
 * Prepares everything needed to draw a map marker popup from one resolved
 * MapMarkerPopupProperties.Values: text, shadow, icon and border paints, the popup's pixel
 * geometry and two icon bitmaps. All of it is computed once at construction in declaration order,
 * so later fields such as popupHeight and loadingIconOffset build on earlier ones. Callers then
 * pick paints per marker through getTextPaint, getShadowPaint and getIconPaint, chosen by marker
 * type and selection state.
 */
package map.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import feature.map.screen.MarkerModel.MarkerCategory.MarkerType
import ui.theme.component.TabShape

internal class MarkerPopupRenderer(
    val popupProperties: MapMarkerPopupProperties.Values,
    context: Context
) {
    // Half of the extra line spacing that the line height adds around the text.
    private val halfLeading: Float =
        (popupProperties.lineHeightPx - popupProperties.fontSizePx).div(2)

    /**
     * Base for the six colored text paints, which copy it, so size, typeface and elegant height
     * set here carry to all of them.
     */
    private val textPaint: Paint =
        Paint()
            .apply {
                textSize = popupProperties.fontSizePx
                typeface = popupProperties.typeface
                // Uses elegant metrics, which leave room for tall glyphs of some scripts instead
                // of compact metrics.
                isElegantTextHeight = true
            }

    /**
     * Paint(textPaint) copies every setting of the base, so the text paints differ only in color.
     */
    private val mainSelectedTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.mainSelectedText
        }

    private val mainTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.mainText
        }

    private val alternativeSelectedTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.alternativeSelectedText
        }

    private val alternativeTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.alternativeText
        }

    private val wishListSelectedTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.wishListSelectedText
        }

    private val wishListTextPaint: Paint =
        Paint(textPaint).apply {
            color = popupProperties.colors.wishListText
        }

    private val shadowPaint: Paint =
        Paint().apply {
            // Zero dx and dy spread the blur evenly around the shape; the six shadow paints below
            // copy this layer and change only the paint color.
            setShadowLayer(
                /* radius = */ popupProperties.shadowSizePx,
                /* dx = */ 0f,
                /* dy = */ 0f,
                /* shadowColor = */ popupProperties.colors.shadow,
            )
        }

    private val mainSelectedShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.mainSelectedShadow
        }

    private val mainShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.mainShadow
        }

    private val alternativeSelectedShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.alternativeSelectedShadow
        }

    private val alternativeShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.alternativeShadow
        }

    private val wishListSelectedShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.wishListSelectedShadow
        }

    private val wishListShadowPaint: Paint =
        Paint(shadowPaint).apply {
            color = popupProperties.colors.wishListShadow
        }

    private val selectedIconPaint: Paint =
        Paint().apply {
            color = popupProperties.colors.selectedIcon
        }

    private val iconPaint: Paint =
        Paint().apply {
            color = popupProperties.colors.icon
        }

    val borderPaint: Paint =
        Paint().apply {
            style = Paint.Style.STROKE
            color = popupProperties.colors.border
            // The stroke is centered on the path, so half of this width falls outside the drawn
            // shape.
            strokeWidth = popupProperties.unselectedBorderSizePx
        }

    val padding: TabShape = TabShape()

    val textSize: Float = textPaint.textSize

    /**
     * With 8px padding, a 14px font and a 20px line height, halfLeading is 3 and this is 16 + 14 +
     * 6 = 36; text size plus both half-leadings always equals lineHeightPx.
     */
    val contentHeight: Float =
        2f * popupProperties.verticalPaddingPx + textSize + 2f * halfLeading

    /**
     * Adds the tip below the body, e.g. 36 + 6 = 42 for a 6px tip.
     */
    val popupHeight: Float =
        contentHeight + popupProperties.tipHeightPx

    val paddingWidth: Float =
        2f * popupProperties.horizontalPaddingPx

    val cornerDiameter: Float =
        2f * popupProperties.cornerRadiusPx

    private val wishListedHeartSize: Float =
        popupProperties.wishListedHeartSizePx

    /**
     * toInt truncates, so 20.6px gives a 20x20 bitmap; ALPHA_8 keeps only coverage, so drawing it
     * takes its color from the Paint. A null drawable makes !! throw and construction fail.
     */
    val wishListedHeartBitmap: Bitmap =
        ContextCompat.getDrawable(context, popupProperties.wishListedHeartResId)!!
            .toBitmap(
                width = wishListedHeartSize.toInt(),
                height = wishListedHeartSize.toInt(),
                config = Bitmap.Config.ALPHA_8
            )

    /**
     * popupHeight minus the tip is contentHeight, so this is half the body height less half the
     * heart size: (42 - 6) / 2 - 16 / 2 = 10.
     */
    val loadingIconOffset: Float =
        popupHeight
            .minus(popupProperties.tipHeightPx)
            .div(2f)
            .minus(wishListedHeartSize.div(2f))

    val loadingIconBitmap: Bitmap =
        ContextCompat.getDrawable(context, popupProperties.loadingIconResId)!!
            .toBitmap(
                width = popupProperties.loadingIconSizePx.toInt(),
                height = popupProperties.loadingIconSizePx.toInt(),
                config = Bitmap.Config.ALPHA_8
            )

    /**
     * When isSelected is false the if yields null and the elvis falls back to the unselected
     * paint, so each type returns a non-null paint. Returned paints are shared, so changing one
     * affects later draws.
     */
    fun getTextPaint(
        type: MarkerType,
        isSelected: Boolean,
    ): Paint? =
        when (type) {
            MarkerType.MAIN -> {
                (if (isSelected) mainSelectedTextPaint else null)
                    ?: mainTextPaint
            }
            MarkerType.ALTERNATIVE -> {
                (if (isSelected) alternativeSelectedTextPaint else null)
                    ?: alternativeTextPaint
            }
            MarkerType.WISH_LIST -> {
                (if (isSelected) wishListSelectedTextPaint else null)
                    ?: wishListTextPaint
            }
        }

    /**
     * Chooses the same way as getTextPaint; every result carries the shadow layer from
     * shadowPaint.
     */
    fun getShadowPaint(
        type: MarkerType,
        isSelected: Boolean,
    ): Paint? =
        when (type) {
            MarkerType.MAIN -> {
                (if (isSelected) mainSelectedShadowPaint else null)
                    ?: mainShadowPaint
            }
            MarkerType.ALTERNATIVE -> {
                (if (isSelected) alternativeSelectedShadowPaint else null)
                    ?: alternativeShadowPaint
            }
            MarkerType.WISH_LIST -> {
                (if (isSelected) wishListSelectedShadowPaint else null)
                    ?: wishListShadowPaint
            }
        }

    /**
     * Only selection decides the icon color; marker type has no effect.
     */
    fun getIconPaint(isSelected: Boolean): Paint =
        (if (isSelected) selectedIconPaint else null)
            ?: iconPaint
}
