/*
 * Holds eight fixed composable lambdas that take no parameters, each drawing either a spacer or a
 * high or low temperature icon. They are properties of an object, so each lambda instance is
 * created once and then shared by every reader instead of being rebuilt on each call.
 */
package order.compose

import androidx.compose.ui.res.painterResource
import app.resources.DrawableRes
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgIcon
import androidx.compose.runtime.Composable

object DailyWeatherCardSingletons {
    /**
     * Draws a spacer with HtgSpacer's default size.
     */
    val lambda1: @Composable () -> Unit = {
        HtgSpacer()
    }
    /**
     * Draws a horizontal gap of the theme's large spacing; lambda4, lambda6 and lambda7 have the
     * same body but are separate instances.
     */
    val lambda2: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    /**
     * Draws the high temperature icon at Medium16 size. Its low temperature counterpart is
     * lambda5.
     */
    val lambda3: @Composable () -> Unit = {
        HtgIcon(painterResource(DrawableRes.ic_temperature_high), ComponentSize.Medium16)
    }
    val lambda4: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    val lambda5: @Composable () -> Unit = {
        HtgIcon(painterResource(DrawableRes.ic_temperature_low), ComponentSize.Medium16)
    }
    val lambda6: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    val lambda7: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.large)
    }
    /**
     * Draws a vertical gap of medium spacing, unlike the large width gaps above.
     */
    val lambda8: @Composable () -> Unit = {
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}
