/*
 * Maps timeline positions to indicator colors. statusOf compares an item with the current step
 * index, and the dot and line helpers turn that status into the theme's active or inactive
 * indicator color. The public dotColor, previousLineColor and nextLineColor functions forward to
 * these extensions.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ui.theme.AppTheme

data class TimelineIndicatorScope(
  val items: ImmutableList<TimelineItem> = persistentListOf()
) {
    fun withItems(items: ImmutableList<TimelineItem>): TimelineIndicatorScope = TimelineIndicatorScope(items)

    // An index above the item's own index counts as completed, one below it as upcoming.
    fun TimelineItem.statusOf(index: Int): TimelineStatus = when {
        index == this.index -> TimelineStatus.Current
        index > this.index -> TimelineStatus.Completed
        else -> TimelineStatus.Upcoming
    }

    @Composable
    fun TimelineItem.getDotColor(index:Int, activeColor: Color=AppTheme.colors.indicator.active, inactiveColor: Color=AppTheme.colors.indicator.inactive):Color=when(statusOf(index)){
        TimelineStatus.Completed, TimelineStatus.Current -> activeColor
        TimelineStatus.Upcoming-> inactiveColor
    }

    /**
     * Shifts the step back by one, so item 2's lower line turns active only once step 3 is
     * current, because statusOf(2) is then Current; at step 2 it is Upcoming and inactive.
     */
    @Composable
    fun TimelineItem.getNextLineColor(index:Int, activeColor: Color=AppTheme.colors.indicator.active, inactiveColor: Color=AppTheme.colors.indicator.inactive):Color =when(statusOf(index-1)){
        TimelineStatus.Completed, TimelineStatus.Current -> activeColor
        TimelineStatus.Upcoming -> inactiveColor
    }

    /**
     * Shifts the step forward by one: for item 2 at step 2, statusOf(3) is Completed, so the upper
     * line turns active as soon as the item is reached; at step 1 it is inactive.
     */
    @Composable
    fun TimelineItem.getPreviousLineColor(index:Int, activeColor: Color=AppTheme.colors.indicator.active, inactiveColor: Color=AppTheme.colors.indicator.inactive):Color =when(statusOf(index+1)) {
        TimelineStatus.Completed -> activeColor
        TimelineStatus.Current,
        TimelineStatus.Upcoming -> inactiveColor
    }

    /** Color of [item]'s dot while step [index] is the current one. */
    @Composable
    fun dotColor(item: TimelineItem, index: Int): Color = item.getDotColor(index)

    /** Color of the line above [item]'s dot. */
    @Composable
    fun previousLineColor(item: TimelineItem, index: Int): Color = item.getPreviousLineColor(index)

    /** Color of the line below [item]'s dot. */
    @Composable
    fun nextLineColor(item: TimelineItem, index: Int): Color = item.getNextLineColor(index)

    override fun toString(): String = "HtgTimelineIndicatorScope(items=$items)"
}
