/*
 * Renders a flexible-date picker as two cards in one vertically scrolling column: one card picks a
 * month range and the other picks a trip length. Data comes in read-only through
 * CombinedLocaleFactory.State, and the user's choices leave as SelectMonth or SelectDuration
 * actions passed to onSelect. Locally the screen keeps only the scroll position, the bottom
 * sheet's expanded flag and cached display strings. The top card formats months in the device's
 * first configured locale and marks the months that isInRange accepts. The bottom card maps the
 * current Selection onto one of five pill buttons and lists every option in a bottom sheet.
 */
package calendar.flexible

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import calendar.R
import calendar.flexible.CombinedLocaleFactory.Action
import calendar.flexible.CombinedLocaleFactory.Selection
import ui.theme.AppTheme as HtgTheme
import androidx.compose.ui.res.stringResource as htgStringResource
import ui.theme.components.HtgDivider
import ui.theme.components.HtgPillButton
import ui.theme.components.HtgPillButtonModifier
import ui.theme.components.HtgSpacer
import ui.theme.components.HtgText
import ui.theme.foundation.bold
import ui.theme.foundation.htgRoundedShape
import ui.theme.foundation.muted
import ui.theme.graphics.htgIcon
import ui.theme.icons.angleDownMedium
import androidx.compose.foundation.layout.Box as HtgBox
import androidx.compose.ui.Modifier as HtgBoxModifier
import androidx.compose.foundation.layout.BoxWithConstraints as HtgBoxWithConstraints
import androidx.compose.foundation.layout.Column as HtgColumn
import androidx.compose.ui.Modifier as HtgColumnModifier
import androidx.compose.foundation.layout.ColumnScope as HtgColumnScope
import androidx.compose.foundation.lazy.LazyColumn as HtgLazyColumn
import androidx.compose.foundation.lazy.LazyRow as HtgLazyRow
import app.ui.modifier.HtgModal
import app.ui.modifier.HtgModalType
import androidx.compose.foundation.layout.Row as HtgRow
import androidx.compose.ui.Modifier as HtgRowModifier
import androidx.compose.foundation.lazy.items
import app.ui.modifier.itemsIndexed
import ui.theme.measure.snappingItemMeasurePolicy
import ui.theme.state.HtgSnapPositions
import ui.theme.state.rememberExpandedState
import resources.ResourceStrings as Plurals
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The top card receives state.start as its range and state.end as its month list, while the bottom
 * card gets the options and the current selection. onSelect defaults to a no-op, so taps do
 * nothing unless a handler is passed.
 */
@Composable
fun FlexibleDatesScreen(
    state: CombinedLocaleFactory.State,
    onSelect: (Action) -> Unit = {}
) {
    MainLayout {
        TopCard(range = state.start, list = state.end, onSelect = onSelect)
        HtgSpacer(height = HtgTheme.spacing.large)
        BottomCard(list = state.options, selected = state.selection, onSelect = onSelect)
    }
}

@Composable
private fun MainLayout(content: @Composable HtgColumnScope.() -> Unit) {
    // Padding sits after verticalScroll, so it belongs to the scrolled content and scrolls with it
    // instead of staying fixed around the viewport.
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = HtgTheme.spacing.large, vertical = HtgTheme.spacing.extraLarge),
        content = content
    )
}

@Composable
private fun Card(content: @Composable HtgColumnScope.() -> Unit) {
    // The shape only shapes the background fill here, since no clip is applied. Children are
    // centered horizontally.
    val shape = htgRoundedShape(HtgTheme.radii.medium)
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .background(HtgTheme.colors.card.background, shape),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

@Composable
private fun TopCard(
    range: CombinedLocaleFactory.Range,
    list: List<CombinedLocaleFactory.Month>,
    onSelect: (Action) -> Unit
) {
    Card {
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(
            text = htgStringResource(R.string.app_date_picker_flexible_dates_period_section_title),
            style = HtgTheme.typography.body,
        )
        HtgSpacer(height = HtgTheme.spacing.small)

        val locale = currentLocale
        // Three cases depend on which ends of the range are set. With no start, the generic
        // subtitle shows. With a start but no end, the single month name shows. With both, the
        // template placeholders are replaced, so a March–May range puts "March" at [START_DATE]
        // and "May" at [END_DATE].
        val subtitle: String = when {
            range.start == null -> htgStringResource(R.string.app_date_picker_flexible_dates_period_section_subtitle)
            range.end == null -> formatMonthName(range.start, locale)
            else -> htgStringResource(R.string.app_date_picker_flexible_dates_title_short_range_template)
                .replace("[START_DATE]", formatMonthName(range.start, locale))
                .replace("[END_DATE]", formatMonthName(range.end, locale))
        }

        HtgText(
            text = subtitle,
            style = HtgTheme.typography.heading,
        )
        HtgSpacer(height = HtgTheme.spacing.small)

        HtgDivider()
        // A 20×10 dp accent triangle pointing down sits under the divider, marking the center the
        // month row snaps to.
        Triangle(width = 20.dp, height = 10.dp, color = HtgTheme.colors.getAccent().main)
        HtgSpacer(height = HtgTheme.spacing.small)

        // The list state lives outside the BoxWithConstraints because the LazyRow and the year
        // derivation below both read it.
        val state = rememberLazyListState()
        HtgBoxWithConstraints {
            // Snapping to the center position makes a fling stop with a month pill centered under
            // the triangle.
            val flingBehavior = rememberSnapFlingBehavior(
                SnapLayoutInfoProvider(state, HtgSnapPositions.center)
            )
            // Month titles paired with whether the month lies in the selected range
            val monthItems by remember(locale, list, range) {
                // Keyed on locale, list and range, so titles and highlight flags are rebuilt only
                // when one of them changes. The state is never reassigned, so it acts as a cached
                // value. It pairs element for element with list, which the click handler indexes
                // with the same index.
                mutableStateOf(list.map { formatMonthName(it.month, locale) to isInRange(it.month, range) })
            }
            HtgLazyRow(state = state, flingBehavior = flingBehavior) {
                itemsIndexed(
                    monthItems,
                    key = { index, _ -> index },
                    separator = { HtgSpacer(width = HtgTheme.spacing.small) },
                ) { index, (title, isSelected) ->
                    Layout(
                        content = {
                            HtgPillButton(
                                onClick = { onSelect(Action.SelectMonth(list[index].month)) },
                                text = title,
                                selected = isSelected,
                            )
                        },
                        measurePolicy = snappingItemMeasurePolicy(this@HtgBoxWithConstraints, monthItems, index),
                    )
                }
            }
        }
        HtgSpacer(height = HtgTheme.spacing.extraSmall)

        // Year of the month item that sits in the horizontal center of the row
        val visibleYear by remember(list) {
            // derivedStateOf reads layoutInfo, so it re-runs while the row scrolls. It only
            // triggers recomposition of the text when the resulting year string actually changes.
            derivedStateOf {
                // The first visible item whose span contains the viewport midpoint is chosen. For
                // example, with a 400 px viewport the midpoint is 200, so an item at offset 150
                // with size 80 (spanning 150..230) matches.
                val centerItem = state.layoutInfo.visibleItemsInfo.firstOrNull {
                    val center = state.layoutInfo.viewportSize.width / 2
                    it.offset + it.size >= center && it.offset <= center
                }
                // If the midpoint falls in a gap and no item matches, the lookup falls back to
                // index 0, so it expects a non-empty list. The year comes from a Calendar in the
                // default time zone.
                toCalendar(list[centerItem?.index ?: 0].month).get(Calendar.YEAR).toString()
            }
        }
        HtgText(
            text = visibleYear,
            style = HtgTheme.typography.body.muted(),
        )
        HtgSpacer(height = HtgTheme.spacing.extraSmall)
    }
}

@Composable
private fun Triangle(width: Dp, height: Dp, color: Color) {
    // The path starts at the top-left origin, runs to bottom-center, then to top-right, and the
    // shape closes it, giving a downward triangle. It scales with the size it is given, so
    // remember needs no keys.
    val trianglePoints by remember {
        mutableStateOf(
            GenericShape { size, _ ->
                lineTo(size.width / 2, size.height)
                lineTo(size.width, 0f)
            }
        )
    }

    HtgBox(
        modifier = HtgBoxModifier
            .clip(trianglePoints)
            .size(width, height)
            .background(color),
    )
}

/**
 * A new formatter is built per call, using the given locale and the default time zone, and the
 * pattern yields the full month name.
 */
private fun formatMonthName(date: Date, locale: Locale): String =
    date.let {
        SimpleDateFormat("MMMM", locale).format(it)
    }

private val currentLocale: Locale
    /**
     * Reading LocalContext makes this getter composable. The first entry of the configuration's
     * LocaleList is the user's top-priority locale.
     */
    @Composable get() =
        LocalContext.current
            .resources
            .configuration
            .locales.get(0)

@Composable
private fun BottomCard(
    list: List<Selection>,
    selected: Selection?,
    onSelect: (Action) -> Unit,
) {
    Card {
        // The first option matching the predicate is sent as a SelectDuration. If list has no
        // match, nothing is sent and the button has no effect.
        fun selectFirst(predicate: (Selection) -> Boolean) {
            list.firstOrNull(predicate)?.let { onSelect(Action.SelectDuration(it)) }
        }

        // Four weeks counts as "one month". isCustom holds for any non-null selection outside the
        // four presets, such as a three-week Duration or any Nights, while a null selection
        // highlights no button.
        val isWeekend = selected is Selection.Weekend
        val isOneWeek = selected is Selection.Duration && selected.weeks == 1
        val isTwoWeeks = selected is Selection.Duration && selected.weeks == 2
        val isOneMonth = selected is Selection.Duration && selected.weeks == 4
        val isCustom = selected != null && !isWeekend && !isOneWeek && !isTwoWeeks && !isOneMonth

        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(
            text = htgStringResource(R.string.app_date_picker_flexible_dates_length_section_title),
            style = HtgTheme.typography.body,
        )
        HtgSpacer(height = HtgTheme.spacing.small)
        // localizedText is defined on the nullable type, so a missing selection still shows the
        // custom-duration label.
        HtgText(
            text = selected.localizedText,
            style = HtgTheme.typography.heading,
        )

        HtgSpacer(height = HtgTheme.spacing.large)
        HtgRow(modifier = HtgRowModifier.padding(horizontal = HtgTheme.spacing.extraSmall)) {
            // The sheet's expanded flag is local. The custom button opens it, and it closes on
            // dismiss or after an option is picked.
            val sheetState = rememberExpandedState()
            HtgPillButton(
                onClick = { sheetState.expanded = true },
                text = htgStringResource(R.string.app_date_picker_flexible_dates_custom),
                modifier = HtgPillButtonModifier.weight(1f),
                icon = htgIcon(HtgTheme.icons.angleDownMedium),
                selected = isCustom,
            )

            HtgModal(
                state = sheetState,
                onDismissRequest = { sheetState.expanded = false },
                type = HtgModalType.BOTTOM_SHEET,
            ) {
                HtgLazyColumn {
                    items(list) { option ->
                        val isSelected = selected == option
                        HtgBox(
                            modifier = HtgBoxModifier
                                .fillMaxWidth()
                                .run { if (isSelected) background(HtgTheme.colors.getAccent().main.copy(alpha = 0.2f)) else this }
                                .clickable {
                                    // The action is sent before the sheet closes, so the choice
                                    // goes out even though the sheet leaves the composition right
                                    // after.
                                    onSelect(Action.SelectDuration(option))
                                    sheetState.expanded = false
                                }
                                .padding(horizontal = HtgTheme.spacing.large, vertical = HtgTheme.spacing.medium),
                        ) {
                            HtgText(
                                text = option.localizedText,
                                style = HtgTheme.typography.body.run { if (isSelected) bold() else this },
                            )
                        }
                    }
                }
            }

            HtgSpacer(width = HtgTheme.spacing.large)
            HtgPillButton(
                onClick = { selectFirst { it is Selection.Weekend } },
                text = htgStringResource(R.string.app_date_picker_flexible_dates_weekend_with_day),
                modifier = HtgPillButtonModifier.weight(2f),
                selected = isWeekend,
            )
        }
        HtgSpacer(height = HtgTheme.spacing.medium)
        // The weights line the rows up as a grid. In the first row custom takes weight 1 and
        // weekend takes 2. In the second row one week takes 1 and the nested weight-2 row splits
        // equally between two weeks and one month, so custom sits over one week and weekend spans
        // the last two buttons.
        HtgRow(modifier = HtgRowModifier.padding(horizontal = HtgTheme.spacing.extraSmall)) {
            HtgPillButton(
                onClick = { selectFirst { it is Selection.Duration && it.weeks == 1 } },
                text = htgStringResource(R.string.app_date_picker_flexible_dates_one_week),
                modifier = HtgPillButtonModifier.weight(1f),
                selected = isOneWeek,
            )
            HtgSpacer(width = HtgTheme.spacing.large)
            HtgRow(modifier = HtgRowModifier.weight(2f)) {
                HtgPillButton(
                    onClick = { selectFirst { it is Selection.Duration && it.weeks == 2 } },
                    text = htgStringResource(R.string.app_date_picker_flexible_dates_two_weeks),
                    modifier = HtgPillButtonModifier.weight(1f),
                    selected = isTwoWeeks,
                )
                HtgSpacer(width = HtgTheme.spacing.large)
                HtgPillButton(
                    onClick = { selectFirst { it is Selection.Duration && it.weeks == 4 } },
                    text = htgStringResource(R.string.app_date_picker_flexible_dates_one_month),
                    modifier = HtgPillButtonModifier.weight(1f),
                    selected = isOneMonth,
                )
            }
        }

        HtgSpacer(height = HtgTheme.spacing.large)
    }
}

private val Selection?.localizedText: String
    @Composable get() =
        when (this) {
            // A null selection shows the custom-duration label. Nights is shown as its pluralized
            // night count. Weekend uses the same label as its button.
            null -> htgStringResource(R.string.app_date_picker_flexible_dates_custom_duration)
            is Selection.Nights ->
                Plurals.plural(htgStringResource(R.string.app_calendar_date_range_duration_part_nights), count)
            is Selection.Weekend ->
                htgStringResource(R.string.app_date_picker_flexible_dates_weekend_with_day)
            is Selection.Duration -> {
                // A Duration reads as "nights (weeks)". For example, 7 nights and 1 week gives the
                // pluralized "7 nights" followed by the pluralized one-week text in parentheses.
                // When weeks is 4, the month title replaces the weeks part.
                val nights =
                    Plurals.plural(htgStringResource(R.string.app_calendar_date_range_duration_part_nights), this.nights)
                val weeks =
                    if (this.weeks == 4) {
                        htgStringResource(R.string.app_date_picker_flexible_dates_title_month)
                    } else {
                        Plurals.plural(htgStringResource(R.string.app_calendar_date_range_duration_part_weeks), this.weeks)
                    }

                "$nights ($weeks)"
            }
        }

private fun isInRange(
    date: Date,
    range: CombinedLocaleFactory.Range,
): Boolean {
    // A date matching the start always counts, even without an end. With start March 1 and end May
    // 1, April 1 passes the strict between check and May 1 passes the end equality, but June 1
    // fails. With a null start, or a start and no end, only an exact start match counts. Date
    // equality compares milliseconds, so month dates need identical time parts to match.
    var isInRange = date == range.start

    if (!isInRange) {
        isInRange = if (range.start != null && range.end != null) {
            (date.after(range.start) && date.before(range.end)) || date == range.end
        } else {
            false
        }
    }
    return isInRange
}

private fun toCalendar(date: Date) =
    Calendar.getInstance().apply { time = date }
