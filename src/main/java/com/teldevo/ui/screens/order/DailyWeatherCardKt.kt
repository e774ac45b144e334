package com.teldevo.ui.screens.order

import forecast.DailyWeather
import datetime.toLocalDate
import app.resources.WeatherIconMapper
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import app.ui.modifier.ModifierChain
import format.TemperatureFormatter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import image.resolveImage
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.CellData
import ui.theme.component.ForecastRow
import ui.theme.component.ForecastRows
import components.HtgSpacer
import components.HtgTextAnnotated
import components.HtgTextString
import components.IconSize
import components.IconTint
import components.TextModifier
import components.icon
import foundation.getFaded
import foundation.getStrong
import foundation.roundedShape
import java.time.format.TextStyle
import java.util.Locale

@Composable
private fun drawCard(content: @Composable HtgColumnScope.() -> Unit) {
    val radius = HtgTheme.getRadius()
    val shape = roundedShape(radius.large)
    HtgColumn(
        modifier =
        with(ModifierChain) {
            ModifierChain
                .fillMaxWidth()
                .tonalElevation(
                    elevation = HtgTheme.getElevation().surface,
                    shape = shape,
                )
                .padding(HtgTheme.getSpacing().medium)
        },
        content = content,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
}

@Composable
fun weatherCard(weather: OrderViewModel.Weather.Daily) {
    drawCard {
        // Only the first header cell has content. The other five are empty so the header keeps the
        // same six columns as the day rows.
        val cellData = listOf(
            CellData(
                content = {
                    HtgTextString(
                        text = weather.title,
                        style = HtgTheme.getFonts().title,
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
                // Each day yields two rows, so N days give 2N rows plus the header. For example, 3
                // days give 7 rows.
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
                                        HtgSpacer(width = HtgTheme.getSpacing().small)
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

        // The header row comes first, then the day rows. Every row built here has six cells,
        // matching the 6 passed as the column count.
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
    val builder = AnnotatedText.AnnotatedTextBuilder()
    val date = toLocalDate(weatherRow.date)
    // The index returned here is popped in the finally block, so the emphasized style covers only
    // the "day month • " part and is closed even if formatting throws.
    val styleIndex = builder.pushStyle(HtgTheme.getFontVariations().body.emphasized.toSpanStyle())
    try {
        builder.append(
            "${date.dayOfMonth} ${
            date.month.getDisplayName(
                TextStyle.SHORT,
                currentLocale,
            )
            } • ",
        )
    } finally {
        builder.pop(styleIndex)
    }
    // Appended after the pop, so the weekday uses the plain primary style.
    builder.append(
        date.dayOfWeek.getDisplayName(
            TextStyle.FULL,
            currentLocale,
        ),
    )
    HtgTextAnnotated(
        text = builder.toAnnotatedText(),
        style = HtgTheme.getFonts().primary,
    )
}

@Composable
private fun drawWeatherRowIcon(weatherRow: DailyWeather) {
    icon(
        resolveImage(WeatherIconMapper.map(weatherRow.icon)),
        IconSize.Medium,
        IconTint.Default,
        null,
    )
}

@Composable
private fun drawWeatherRowTempHigh(weatherRow: DailyWeather) {
    HtgTextString(
        text = TemperatureFormatter.format(LocalContext.current, weatherRow.tempHigh.toInt()),
        style = getStrong(HtgTheme.getFonts().link),
        modifier = with(TextModifier) {
            // The minimum width keeps the temperature columns aligned across rows when values have
            // different lengths.
            TextModifier
                .defaultMinSize(HtgTheme.getSpacing().large)
        },
    )
}

@Composable
private fun drawWeatherRowTempLow(weatherRow: DailyWeather) {
    HtgTextString(
        text = TemperatureFormatter.format(LocalContext.current, weatherRow.tempLow.toInt()),
        style = getFaded(HtgTheme.getFonts().link),
        modifier = with(TextModifier) {
            TextModifier
                .defaultMinSize(HtgTheme.getSpacing().large)
        },
    )
}

/**
 * Builds one spacer cell per column. A count of 0 gives a row with no cells, because 1..0 is
 * empty.
 */
private fun placeholderRow(columnCount: Int) = ForecastRow(cells = (1..columnCount).map { CellData(content = { HtgSpacer() }) })

private val currentLocale: Locale
    /**
     * Uses the first locale of the current configuration, so month and weekday names follow the
     * device's preferred language.
     */
    @Composable get() = LocalContext.current.resources.configuration.locales[0]
