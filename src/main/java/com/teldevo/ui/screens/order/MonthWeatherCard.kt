/*
 * Draws a rounded, full-width card summarising one month's yearly-average weather: an optional
 * title, a localized caption, then a row with a sun or rain icon, the max and min temperatures,
 * and the rain percentage pushed to the right. MonthWeatherCard reads everything from the
 * Weather.Month model and wraps its content in the private Card helper, which supplies the
 * border-coloured background, medium radius and padding. Text is localized through the first
 * configured locale and TemperatureFormatter.
 */
package com.teldevo.ui.screens.order

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.resources.DrawableRes
import app.resources.StringResources
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import format.TemperatureFormatter
import ui.modifier.ChainableModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.SpacerModifier
import ui.theme.component.TextModifier
import ui.theme.foundation.roundedShape
import ui.theme.stringResource
import java.time.Month
import java.time.format.TextStyle

/**
 * Composable to draw the weather card with the yearly average of a month.
 */
@Composable
fun MonthWeatherCard(weather: OrderViewModel.Weather.Month) {
    Card {
        // A blank title, including a whitespace-only one, skips the title row entirely rather than
        // leaving an empty line.
        if (weather.title.isNotBlank()) {
            HtgText(weather.title, TextModifier.fillMaxWidth(), HtgTheme.typography.title)
        }
        // Only the first configured locale is used, so the month name follows the device's primary
        // language.
        val locale = LocalContext.current.resources.configuration.locales[0]
        // The [MONTH] placeholder in the resource string is replaced with the full month name; for
        // example, monthOfYear 3 in an English locale gives March. Month.of throws for values
        // outside 1 to 12.
        val monthAverage = stringResource(StringResources.app_booking_weather_yearly_average)
            .replace(
                "[MONTH]",
                Month.of(weather.month.monthOfYear).getDisplayName(TextStyle.FULL, locale)
            )
        HtgText(monthAverage, TextModifier.fillMaxWidth(), HtgTheme.typography.body, HtgTheme.colors.text.secondary)
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgRow {
            // Any rain probability whose integer part is above zero shows the rain icon; for
            // example, 0.7 truncates to 0 and still shows the sun.
            val icon = if (weather.month.rainProbability.toInt() > 0) {
                DrawableRes.ic_rain
            } else {
                DrawableRes.ic_sun
            }
            HtgIcon(painterResource(icon), ComponentSize.Custom(HtgTheme.spacing.large))
            HtgSpacer(width = HtgTheme.spacing.medium)
            HtgColumn {
                HtgText(
                    TemperatureFormatter.format(LocalContext.current, weather.month.maxTemperature.toInt()),
                    style = HtgTheme.typography.subtitle
                )
                HtgText(
                    TemperatureFormatter.format(LocalContext.current, weather.month.minTemperature.toInt()),
                    style = HtgTheme.typography.bodySmall,
                    color = HtgTheme.colors.text.secondary,
                )
            }
            // Pushes the rain probability to the end of the row
            HtgSpacer(SpacerModifier.weight(1f))
            HtgRow(vertical = Alignment.CenterVertically) {
                HtgIcon(painterResource(DrawableRes.ic_umbrella), ComponentSize.Medium16)
                HtgSpacer(width = HtgTheme.spacing.small)
                // This value is truncated the same way as the icon check, so 45.9 displays as 45%.
                HtgText("${weather.month.rainProbability.toInt()}%", style = HtgTheme.typography.body)
            }
        }
    }
}

/**
 * Full width, rounded and padded column with centered content.
 */
@Composable
private fun Card(content: @Composable HtgColumnScope.() -> Unit) {
    val shape = roundedShape(HtgTheme.radius.medium)
    HtgColumn(
        ColumnModifier.fillMaxWidth().background(HtgTheme.colors.surface.border, shape).padding(HtgTheme.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
