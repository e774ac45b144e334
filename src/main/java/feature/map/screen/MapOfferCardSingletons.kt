/*
 * Holds one shared composable that lays out the row content of the alternative search hint.
 */
package feature.map.screen

import androidx.compose.runtime.Composable
import ui.theme.component.ComponentSize
import components.HtgSpacer
import components.HtgText
import ui.theme.component.IconSet
import components.ItemLabel
import graphics.iconPainter
import app.ui.modifier.RowScopeWrapper
import resources.R
import shapes.iconShape
import ui.theme.AppTheme as HtgTheme
import theme.localizedString

/**
 * The lambda is created once with the object, so every caller gets the same instance rather than a
 * new one on each composition.
 */
object MapOfferCardSingletons {
    /** Row content of the alternative search hint: icon, spacing and label. */
    val lambda1: @Composable (RowScopeWrapper.() -> Unit) = {
        ItemLabel(iconPainter(iconShape(HtgTheme.shapes)), ComponentSize.Small, IconSet.Primary, null)
        HtgSpacer(size = HtgTheme.spacing.small)
        HtgText(localizedString(R.string.app_map_alternative_search))
    }
}
