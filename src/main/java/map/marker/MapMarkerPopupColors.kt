package map.marker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import ui.theme.AppTheme
import ui.theme.foundation.accent
import ui.theme.foundation.error
import ui.theme.foundation.normal
import ui.theme.foundation.primary

/**
 * The colours of a map marker's popup for each marker type, plain and selected: its text, its fill
 * (drawn with the shadow's layer, hence the names), its icon, its border and its shadow.
 */
data class MapMarkerPopupColors(
    val mainText: Color,
    val mainSelectedText: Color,
    val alternativeText: Color,
    val alternativeSelectedText: Color,
    val wishListText: Color,
    val wishListSelectedText: Color,
    val mainShadow: Color,
    val mainSelectedShadow: Color,
    val alternativeShadow: Color,
    val alternativeSelectedShadow: Color,
    val wishListShadow: Color,
    val wishListSelectedShadow: Color,
    val icon: Color,
    val selectedIcon: Color,
    val border: Color,
    val shadow: Color,
) {
    /** The colours as ARGB ints, for an android Canvas. */
    class ColorValues(
        val mainText: Int,
        val mainSelectedText: Int,
        val alternativeText: Int,
        val alternativeSelectedText: Int,
        val wishListText: Int,
        val wishListSelectedText: Int,
        val mainShadow: Int,
        val mainSelectedShadow: Int,
        val alternativeShadow: Int,
        val alternativeSelectedShadow: Int,
        val wishListShadow: Int,
        val wishListSelectedShadow: Int,
        val icon: Int,
        val selectedIcon: Int,
        val border: Int,
        val shadow: Int,
    )

    fun colorValues(): ColorValues = ColorValues(
        mainText.toArgb(), mainSelectedText.toArgb(), alternativeText.toArgb(), alternativeSelectedText.toArgb(),
        wishListText.toArgb(), wishListSelectedText.toArgb(), mainShadow.toArgb(), mainSelectedShadow.toArgb(),
        alternativeShadow.toArgb(), alternativeSelectedShadow.toArgb(), wishListShadow.toArgb(),
        wishListSelectedShadow.toArgb(), icon.toArgb(), selectedIcon.toArgb(), border.toArgb(), shadow.toArgb(),
    )

    companion object {
        /** The theme's colours: a light popup with its type's colour for text, filled with it when selected. */
        @Composable
        fun createDefault(): MapMarkerPopupColors {
            val light = AppTheme.colors.background.primary
            val main = AppTheme.colors.primary.normal
            val alternative = AppTheme.colors.accent.normal
            val wishList = AppTheme.colors.error.normal
            return MapMarkerPopupColors(
                mainText = main, mainSelectedText = light,
                alternativeText = alternative, alternativeSelectedText = light,
                wishListText = wishList, wishListSelectedText = light,
                mainShadow = light, mainSelectedShadow = main,
                alternativeShadow = light, alternativeSelectedShadow = alternative,
                wishListShadow = light, wishListSelectedShadow = wishList,
                icon = wishList, selectedIcon = light,
                border = AppTheme.colors.divider.color,
                shadow = Color.Black.copy(alpha = 0.25f),
            )
        }
    }
}
