/*
 * Renders a compact badge: a centered row filled with the variation's container color on a rounded
 * badge shape and padded by theme spacing. It holds an optional small icon and a strong label,
 * both tinted with the variation's content color.
 */
package ui.theme.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import icons.IconProvider
import ui.modifier.ChainableModifier as HtgModifier
import app.ui.modifier.HtgRow
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.badge
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape

@Composable
fun HtgBadge(text: String, variation: BadgeVariation, icon: IconProvider? = null) {
    val containerColor = variation.containerColor()

    HtgRow(
        modifier = with(HtgModifier) {
            HtgModifier
                .background(containerColor, roundedShape(HtgTheme.radius.badge))
                .paddingSymmetric(
                    horizontal = HtgTheme.spacing.horizontal,
                    vertical = HtgTheme.spacing.vertical
                )
        },
        horizontal = Arrangement.Center,
        vertical = Alignment.CenterVertically
    ) {
        val contentColor = variation.contentColor()

        // The icon and its trailing spacer appear only when an icon is given. The gap reuses the
        // vertical spacing value as a width.
        icon?.let {
            ItemLabel(icon, iconSize = ComponentSize.Small12, iconTint = IconTint(contentColor), null)
            HtgSpacer(width = HtgTheme.spacing.vertical)
        }

        HtgText(text, style = HtgTheme.fonts.label.getStrong().withColor(contentColor))
    }
}
