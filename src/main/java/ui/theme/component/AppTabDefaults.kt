package ui.theme.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Defaults of the tab row and its tabs, as functions; the values come from [HtgTabDefaults].
 */
object AppTabDefaults {
    @Composable
    fun getBackgroundColor(): Color = HtgTabDefaults.backgroundColor

    @Composable
    fun getContentColor(): Color = HtgTabDefaults.contentColor

    @Composable
    fun getSelectedContentColor(): Color = HtgTabDefaults.selectedContentColor

    @Composable
    fun getUnselectedContentColor(): Color = HtgTabDefaults.unselectedContentColor

    @Composable
    fun getEdgePadding(): Dp = HtgTabDefaults.edgePadding

    /** The divider below the row: none. */
    fun getIndicatorAnimation(): @Composable () -> Unit = HtgTabDefaults.indicatorAnimation

    @Composable
    fun Indicator(modifier: Modifier = Modifier) = HtgTabDefaults.Indicator(modifier)

    /** The indicator under the pager's current page. */
    @Composable
    fun PagerIndicator(pagerState: PagerState, tabPositions: List<TabPosition>) =
        HtgTabDefaults.Indicator(pagerState, tabPositions)
}
