/*
 * Describes how a map marker popup looks, as colors, a font, sizes in dp and drawable resource
 * ids. The composable default() fills each field from AppTheme, MarkerDefaults and IconResources
 * unless the caller overrides it, and the private constructor leaves building to that factory.
 * toValues() resolves the description against the current composition. It turns every Dp and
 * TextUnit into pixels with the local density and the font resource into a Typeface, giving a
 * Values snapshot that MarkerPopupRenderer uses without Compose.
 */
package map.marker

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.compose.theme.dpToPxIn
import app.compose.theme.textUnitToPxIn
import app.icons.IconResources
import ui.theme.AppTheme
import ui.theme.component.MarkerDefaults.INSTANCE as MarkerDefaults
import ui.theme.component.cornerRadius
import ui.theme.component.elevation
import ui.theme.component.horizontalPadding
import ui.theme.component.tipHeight
import ui.theme.component.tipWidth
import ui.theme.component.verticalPadding
import ui.theme.foundation.ThemeFont

/**
 * Holds unit-bearing sizes rather than pixels, so one instance stays valid across densities until
 * toValues() converts it.
 */
data class MapMarkerPopupProperties private constructor(
    val colors: MapMarkerPopupColors,
    val font: ThemeFont,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val tipHeight: Dp,
    val tipWidth: Dp,
    val cornerRadius: Dp,
    @DrawableRes val wishListedHeartResId: Int,
    val wishListedHeartSize: Dp,
    @DrawableRes val loadingIconResId: Int,
    val loadingIconSize: Dp,
    val unselectedBorderSize: Dp,
    val shadowSize: Dp,
) {
    companion object {

        /**
         * Must run inside composition because its default arguments read AppTheme and the colors
         * factory; a caller can override a single parameter, such as tipHeight, and keep the rest.
         */
        @Composable
        fun default(
            colors: MapMarkerPopupColors = MapMarkerPopupColors.createDefault(),
            font: ThemeFont = AppTheme.fonts.body,
            horizontalPadding: Dp = MarkerDefaults.horizontalPadding,
            verticalPadding: Dp = MarkerDefaults.verticalPadding,
            tipHeight: Dp = MarkerDefaults.tipHeight,
            tipWidth: Dp = MarkerDefaults.tipWidth,
            cornerRadius: Dp = MarkerDefaults.cornerRadius,
            @DrawableRes wishListedHeartResId: Int = IconResources.ic_heart,
            wishListedHeartSize: Dp = AppTheme.spacing.wishListedHeartSize,
            @DrawableRes loadingIconResId: Int = IconResources.ic_dots,
            loadingIconSize: Dp = AppTheme.spacing.loadingIconSize,
            unselectedBorderSize: Dp = AppTheme.spacing.unselectedBorderSize,
            shadowSize: Dp = MarkerDefaults.elevation
        ): MapMarkerPopupProperties =
            MapMarkerPopupProperties(
                colors = colors,
                font = font,
                horizontalPadding = horizontalPadding,
                verticalPadding = verticalPadding,
                tipHeight = tipHeight,
                tipWidth = tipWidth,
                cornerRadius = cornerRadius,
                wishListedHeartResId = wishListedHeartResId,
                wishListedHeartSize = wishListedHeartSize,
                loadingIconResId = loadingIconResId,
                loadingIconSize = loadingIconSize,
                unselectedBorderSize = unselectedBorderSize,
                shadowSize = shadowSize
            )
    }

    /**
     * Reads density and context from composition locals, so the returned pixel values match the
     * screen at this call; a new density needs a new call.
     */
    @Composable
    fun toValues(): Values =
        resolveValues(
            density = LocalDensity.current,
            context = LocalContext.current
        )

    /**
     * Kept apart from toValues() so the conversion itself needs only a Density and a Context, not
     * composition.
     */
    private fun resolveValues(
        density: Density,
        context: Context
    ): Values {
        // Font size and line height are converted separately so the renderer can derive leading
        // from their difference; the two drawable ids pass through unconverted.
        return Values(
            colors = colors.colorValues(),
            typeface = context.resources.getFont(font.font.resId),
            fontSizePx = font.fontSize.textUnitToPxIn(density),
            lineHeightPx = font.lineHeight.textUnitToPxIn(density),
            horizontalPaddingPx = horizontalPadding.dpToPxIn(density),
            verticalPaddingPx = verticalPadding.dpToPxIn(density),
            tipHeightPx = tipHeight.dpToPxIn(density),
            tipWidthPx = tipWidth.dpToPxIn(density),
            cornerRadiusPx = cornerRadius.dpToPxIn(density),
            wishListedHeartResId = wishListedHeartResId,
            wishListedHeartSizePx = wishListedHeartSize.dpToPxIn(density),
            loadingIconResId = loadingIconResId,
            loadingIconSizePx = loadingIconSize.dpToPxIn(density),
            unselectedBorderSizePx = unselectedBorderSize.dpToPxIn(density),
            shadowSizePx = shadowSize.dpToPxIn(density),
        )
    }

    /**
     * Pixel-resolved counterpart of the outer class, field for field; drawable ids stay ids
     * because the renderer loads them with its own Context.
     */
    data class Values(
        val colors: MapMarkerPopupColors.ColorValues,
        val typeface: Typeface,
        val fontSizePx: Float,
        val lineHeightPx: Float,
        val horizontalPaddingPx: Float,
        val verticalPaddingPx: Float,
        val tipHeightPx: Float,
        val tipWidthPx: Float,
        val cornerRadiusPx: Float,
        @DrawableRes val wishListedHeartResId: Int,
        val wishListedHeartSizePx: Float,
        @DrawableRes val loadingIconResId: Int,
        val loadingIconSizePx: Float,
        val unselectedBorderSizePx: Float,
        val shadowSizePx: Float,
    )
}
