package com.teldevo.ui.screens.order

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import components.HtgIcon
import components.HtgSpacer
import components.HtgSpacerModifier
import components.HtgText
import components.HtgTextModifier
import components.IconSize
import components.IconTint
import formatting.TemperatureFormatter
import foundation.faded
import foundation.roundedShape
import iconsets.weatherIcons
import app.ui.modifier.HtgColumn
import layout.HtgColumnModifier
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import layout.HtgRowModifier
import resources.StringResource
import ui.theme.AppTheme as HtgTheme
import theme.stringResource
import weathericons.Rain
import weathericons.Sun
import weathericons.Umbrella
import java.time.Month
import java.time.format.TextStyle

/**
 * Composable to draw the weather card with the yearly average of a month.
 */
@Composable
fun MonthWeatherCard(weather: OrderViewModel.Weather.Month) {
    Card {
        // With a blank title the heading is skipped and the card opens with the average line.
        if (weather.title.isNotBlank()) {
            HtgText(weather.title, with(HtgTextModifier) { fillMaxWidth() }, HtgTheme.typography.title)
        }
        // Only the first configured locale names the month. Month.of throws for values outside
        // 1..12.
        val locale = LocalContext.current.resources.configuration.locales[0]
        val monthAverage = stringResource(StringResource.app_booking_weather_yearly_average)
            .replace(
                "[MONTH]",
                Month.of(weather.month.monthOfYear).getDisplayName(TextStyle.FULL, locale)
            )
        HtgText(monthAverage, with(HtgTextModifier) { fillMaxWidth() }, HtgTheme.typography.body.faded())
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgRow {
            // toInt truncates, so 0.4 shows the sun icon and "0%" below.
            val icon = if (weather.month.rainProbability.toInt() > 0) {
                HtgTheme.icons.weatherIcons.Rain
            } else {
                HtgTheme.icons.weatherIcons.Sun
            }
            HtgIcon(icon, IconSize.Custom(HtgTheme.spacing.large), IconTint.Default, null)
            HtgSpacer(width = HtgTheme.spacing.medium)
            HtgColumn(HtgColumnModifier.align(Alignment.CenterVertically)) {
                // Temperatures are truncated before formatting, so 21.8 is shown as 21.
                HtgText(
                    TemperatureFormatter.format(LocalContext.current, weather.month.maxTemperature.toInt()),
                    style = HtgTheme.typography.bodyLarge
                )
                HtgText(
                    TemperatureFormatter.format(LocalContext.current, weather.month.minTemperature.toInt()),
                    style = HtgTheme.typography.bodySmall.faded()
                )
            }
            // Pushes the rain probability to the end of the row
            HtgSpacer(HtgSpacerModifier.weight(1f))
            HtgRow(HtgRowModifier.align(Alignment.CenterVertically)) {
                HtgIcon(HtgTheme.icons.weatherIcons.Umbrella, IconSize.Standard, IconTint.Default, null)
                HtgSpacer(width = HtgTheme.spacing.small)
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
    val shape = roundedShape(HtgTheme.shapes.medium)
    HtgColumn(
        with(HtgColumnModifier) {
            // background comes before padding so the padded area is painted with the rounded
            // surface.
            fillMaxWidth().background(HtgTheme.colors.surface, shape).padding(HtgTheme.spacing.medium)
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
