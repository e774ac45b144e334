/*
 * Draws a vertical timeline in which an indicator column sits on the left and the content items
 * are stacked to its right. A custom layout measures the items first and writes each item's
 * height, position and first/last flags into shared state. The indicator column reads that state,
 * so every indicator cell takes the same height as its item. timeline calls a caller-supplied
 * indicator for each item, timelineIndicator draws the line, dot and line from scope colours, and
 * itemStatus turns an index into a status.
 */
package ui.theme.component

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.theme.intToDp
import app.ui.modifier.ColumnModifier
import app.ui.modifier.ModifierImpl
import app.ui.modifier.HtgBox as ThemeBox
import app.ui.modifier.HtgColumn as ThemeColumn
import app.ui.modifier.AppRow as ThemeRow
import ui.theme.AppTheme
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.getFaded
import ui.theme.foundation.getStrong
import kotlinx.collections.immutable.toImmutableList as toStableList
import ui.modifier.background
import ui.modifier.fillMaxHeight
import ui.modifier.height
import ui.modifier.padding
import ui.modifier.size
import ui.modifier.width
import ui.theme.component.HtgSpacer as ThemeSpacer

@Composable
private fun layoutTimeline(
    indicator: @Composable (TimelineIndicatorScope) -> Unit,
    content: @Composable () -> Unit
) {
    // Measuring writes this state and composition reads it. The indicator therefore first composes
    // with the default scope's items, then recomposes with the measured items.
    val state = remember { mutableStateOf(TimelineIndicatorScope()) }
    // Keyed on a remembered state, so the policy object is created once and keeps writing to the
    // same state.
    val measurePolicy = remember(state) {
        object : MeasurePolicy {
            // The first child is the indicator column, the remaining children are the timeline items.
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Expects the indicator to emit a single root child ahead of every content child.
                val indicator = measurables.first()
                val itemMeasurables = measurables.drop(1)
                // minWidth 0 lets the indicator take its natural width, not the width of the
                // parent.
                val indicatorPlaceable = indicator.measure(constraints.copy(minWidth = 0))
                // Items get a fixed width equal to what the indicator leaves. For example,
                // maxWidth 360 and an indicator 24 wide give every item exactly 336.
                val itemConstraints = constraints.copy(
                    minWidth = constraints.maxWidth - indicatorPlaceable.width,
                    maxWidth = constraints.maxWidth - indicatorPlaceable.width
                )
                val itemPlaceables = itemMeasurables.map { it.measure(itemConstraints) }
                // With a single item, that item is both first and last.
                val items = itemPlaceables.mapIndexed { index, placeable ->
                    TimelineItem(
                        index,
                        placeable.height,
                        index == 0,
                        index == itemPlaceables.lastIndex
                    )
                }
                // Publishing a new immutable list replaces the scope, which triggers the indicator
                // recomposition.
                state.value = state.value.withItems(items.toStableList())
                val width = constraints.maxWidth
                // Only item heights count here, so the indicator column must fit inside them. Item
                // heights of 40 and 60 give a height of 100.
                val height = itemPlaceables.sumOf { it.height }
                return layout(width, height) {
                    indicatorPlaceable.place(0, 0)
                    var y = 0
                    // Each item is placed at the indicator's right edge, directly below the item
                    // before it.
                    itemPlaceables.forEach { placeable ->
                        placeable.place(indicatorPlaceable.width, y)
                        y += placeable.height
                    }
                }
            }
        }
    }
    Layout(
        content = {
            indicator(state.value)
            content()
        },
        measurePolicy = measurePolicy
    )
}

@Composable
fun timeline(
    specificItemIndicator: @Composable (TimelineIndicatorScope, TimelineItem) -> Unit,
    content: @Composable () -> Unit,
) {
    layoutTimeline(
        indicator = { scope ->
            ThemeColumn(modifier = ColumnModifier.padding(end = AppTheme.spacing.medium)) {
                // Each cell's height is the item's measured pixel height converted to dp, which
                // keeps each indicator level with its item.
                scope.items.forEach { item ->
                    ThemeColumn(
                        modifier = ColumnModifier.height(item.heightPx.intToDp()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        specificItemIndicator(
                            scope,
                            item,
                        )
                    }
                }
            }
        },
        content = content
    )
}

@Composable
fun timelineContent(
    startText: String,
    endText: String?,
    type: TimelineStatus,
    spacing: Dp = AppTheme.spacing.small
) {
    // Completed and Current share the strong body font, and Upcoming uses the faded one.
    val font = when(type) {
        TimelineStatus.Completed, TimelineStatus.Current -> AppTheme.fonts.body.getStrong()
        TimelineStatus.Upcoming -> AppTheme.fonts.body.getFaded()
    }
    ThemeColumn{
        ThemeRow {
            ThemeText(
                text = startText,
                font = font,
                modifier = TextModifier.weight(1f)
            )
            // When endText is null, the weighted start text takes the whole row.
            endText?.let {
                ThemeText(
                    text = it,
                    font = font,
                    textAlign = TextAlign.End
                )
            }
        }
        // The spacer adds to the item's measured height, so it also lengthens the indicator cell
        // next to it.
        ThemeSpacer(height = spacing)
    }
}

@Composable
fun timelineIndicator(
    scope: TimelineIndicatorScope,
    item: TimelineItem,
    index: Int,
    lineHeight: Dp = 0.dp,
    dotSize: Dp = 5.dp,
    lineWidth: Dp = 1.dp
) {
    // The top segment is always sized, which keeps the dot at the same offset. It is only coloured
    // for items after the first.
    ThemeBox(
        ModifierImpl.instance.height(lineHeight).width(lineWidth).let {
            if (!item.isFirst) it.background(color = scope.previousLineColor(item, index)) else it
        }
    )
    ThemeBox(
        ModifierImpl.instance.size(dotSize).background(
            color = scope.dotColor(item, index),
            shape = CircleShape
        )
    )
    // The bottom line fills the rest of the cell height and is left out for the last item.
    if (!item.isLast) {
        ThemeBox(
            ModifierImpl.instance.fillMaxHeight().width(lineWidth).background(
                color = scope.nextLineColor(item, index)
            )
        )
    }
}

@Composable
fun timelineIndicatorFirstLineCenter(
    scope: TimelineIndicatorScope,
    item: TimelineItem,
    font: ThemeFont,
    index: Int,
    lineHeight: Dp = 5.dp,
    lineWidth: Dp = 1.dp
) {
    // The height of one line of sample text in the given font approximates the first line of the
    // item.
    val approxHeight = rememberTextMeasurer().measure(
        text = "line",
        style = font.toTextStyle()
    ).size.height.intToDp()

    // Offsets the dot so that it is centred on the first line of text.
    timelineIndicator(
        scope = scope,
        item = item,
        index = index,
        lineHeight = (approxHeight - lineHeight) / 2,
        dotSize = lineHeight,
        lineWidth = lineWidth
    )
}

/**
 * With currentIndex 2, indexes 0 and 1 are Completed, 2 is Current, and 3 and above are Upcoming.
 */
fun itemStatus(index: Int, currentIndex: Int): TimelineStatus = when {
    index < currentIndex -> TimelineStatus.Completed
    index == currentIndex -> TimelineStatus.Current
    else -> TimelineStatus.Upcoming
}
