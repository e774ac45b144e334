package order.compose

import app.icons.TemperatureHighIcons
import app.icons2.TemperatureLowIcons
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgSpacer
import ui.theme.component.IconColor
import ui.theme.component.item
import ui.theme.icon.IconTint
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once and shared, so callers pass the same instance on every recomposition.
 */
object DailyWeatherCardSingletons {
    /**
     * Uses HtgSpacer's default size, unlike the explicit widths below.
     */
    val lambda1: @Composable () -> Unit = {
        HtgSpacer()
    }
    val lambda2: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    val lambda3: @Composable () -> Unit = {
        item(TemperatureHighIcons
            .getTemperatureHigh(IconTint.icon(HtgTheme.shapes)), ComponentSize.Medium16, IconColor.Default, null)
    }
    val lambda4: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    val lambda5: @Composable () -> Unit = {
        item(TemperatureLowIcons
            .getTemperatureLow(IconTint.icon(HtgTheme.shapes)), ComponentSize.Medium16, IconColor.Default, null)
    }
    val lambda6: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    val lambda7: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    /**
     * Only this one spaces vertically; the others set width.
     */
    val lambda8: @Composable () -> Unit = {
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}
