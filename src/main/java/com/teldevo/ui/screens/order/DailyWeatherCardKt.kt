/*
 * Renders a bordered card with a daily forecast table: a header row holding the title, then, for
 * each day, an empty spacer row followed by a row of date, icon, high and low temperature.
 * weatherCard builds every row as six CellData entries and passes them to ForecastRows inside
 * drawCard's column. The small draw helpers each read one field of a DailyWeather and format it
 * with the current context and locale.
 */
package com.teldevo.ui.screens.order

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import forecast.DailyWeather
import app.resources.WeatherIconMapper
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import format.TemperatureFormatter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.CellData
import ui.theme.component.ComponentSize
import ui.theme.component.ForecastRow
import ui.theme.component.ForecastRows
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@Composable
private fun drawCard(content: @Composable HtgColumnScope.() -> Unit) {
    val radius = HtgTheme.radius
    val shape = roundedShape(radius.large)
    HtgColumn(
        modifier = ColumnModifier
            .fillMaxWidth()
            .background(HtgTheme.colors.surface.border, shape)
            .padding(HtgTheme.spacing.medium),
        content = content,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
}

@Composable
fun weatherCard(weather: OrderViewModel.Weather.Daily) {
    drawCard {
        // The header keeps six cells, like every data row, although only the first one shows
        // anything.
        val cellData = listOf(
            CellData(
                content = {
                    HtgText(
                        text = weather.title,
                        style = HtgTheme.fonts.title,
                    )
                },
            ),
            CellData(
                content = {},
            ),
            CellData(
                content = {},
            ),
            CellData(
                alignment = Alignment.Center,
                content = {},
            ),
            CellData(
                content = {},
            ),
            CellData(
                alignment = Alignment.Center,
                content = {},
            ),
        )

        // Each day is preceded by an empty placeholder row.
        val rows = weather.rows
            .map {
                // Each day becomes two rows, so flatten turns n days into 2n rows. For example, 3
                // days give 6 rows, or 7 with the header.
                listOf(
                    placeholderRow(6),
                    ForecastRow(
                        cells = listOf(
                            CellData(
                                content = { drawWeatherRowDate(it) },
                            ),
                            CellData(
                                alignment = Alignment.Center,
                                content = {
                                    HtgRow {
                                        // The small spacer placed before the icon shifts it away
                                        // from the cell's start.
                                        HtgSpacer(width = HtgTheme.spacing.small)
                                        drawWeatherRowIcon(it)
                                    }
                                },
                            ),
                            CellData(
                                content = {},
                            ),
                            CellData(
                                content = {
                                    HtgRow {
                                        drawWeatherRowTempHigh(it)
                                    }
                                },
                            ),
                            CellData(
                                content = {},
                            ),
                            CellData(
                                content = { drawWeatherRowTempLow(it) },
                            ),
                        ),
                    ),
                )
            }
            .flatten()

        // The header row goes first, then the flattened day rows; 6 is the cell count used in
        // every row here.
        ForecastRows(
            listOf(
                ForecastRow(
                    cells = cellData,
                ),
            ) + rows,
            6,
            0,
        )
    }
}

@Composable
private fun drawWeatherRowDate(weatherRow: DailyWeather) {
    val builder = AnnotatedText.Builder()
    // Expects an ISO-8601 date string; any other format makes LocalDate.parse throw
    // DateTimeParseException.
    val date = LocalDate.parse(weatherRow.date)
    val locale = currentLocale
    // Only the day number, short month name and bullet get the strong body style. The text reads
    // "<day> <short month> • <full weekday>".
    val styleIndex = builder.pushStyle(HtgTheme.fonts.body.getStrong().toTextStyle().toSpanStyle())
    try {
        builder.append(
            "${date.dayOfMonth} ${
            date.month.getDisplayName(
                TextStyle.SHORT,
                locale,
            )
            } • ",
        )
    } finally {
        // Pops in finally so the pushed style is closed even if append throws.
        builder.pop(styleIndex)
    }
    // Appended after the pop, so the weekday name uses the plain body style.
    builder.append(
        date.dayOfWeek.getDisplayName(
            TextStyle.FULL,
            locale,
        ),
    )
    HtgText(
        text = builder.toAnnotatedText(),
        style = HtgTheme.fonts.body,
    )
}

@Composable
private fun drawWeatherRowIcon(weatherRow: DailyWeather) {
    HtgIcon(
        painterResource(WeatherIconMapper.map(weatherRow.icon)),
        ComponentSize.Medium,
    )
}

@Composable
private fun drawWeatherRowTempHigh(weatherRow: DailyWeather) {
    HtgText(
        text = TemperatureFormatter.format(LocalContext.current, weatherRow.tempHigh.toInt()),
        style = HtgTheme.fonts.label.getStrong(),
        modifier = TextModifier.defaultMinSize(HtgTheme.spacing.large),
    )
}

@Composable
private fun drawWeatherRowTempLow(weatherRow: DailyWeather) {
    // This uses the same truncation as the high temperature, but with non-strong label text in the
    // secondary colour.
    HtgText(
        text = TemperatureFormatter.format(LocalContext.current, weatherRow.tempLow.toInt()),
        style = HtgTheme.fonts.label,
        color = HtgTheme.colors.text.secondary,
        modifier = TextModifier.defaultMinSize(HtgTheme.spacing.large),
    )
}

/**
 * Builds a row of columnCount cells, each holding a default HtgSpacer. For example, 6 gives six
 * spacer cells.
 */
private fun placeholderRow(columnCount: Int) = ForecastRow(cells = (1..columnCount).map { CellData(content = { HtgSpacer() }) })

private val currentLocale: Locale
    /**
     * The getter is composable because LocalContext.current can only be read during composition.
     * It takes the first entry of the configuration's locale list.
     */
    @Composable get() = LocalContext.current.resources.configuration.locales[0]
