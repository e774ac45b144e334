/*
 * Supplies theme-based defaults for tab rows: edge spacing, content colors and an indicator drawn
 * with the Material 3 secondary indicator. The values are read through composable getters, so they
 * follow the current AppTheme. The pager overload places the indicator under the tab for the
 * pager's current page.
 */
package ui.theme.component

import ui.theme.foundation.tabIndicator
import androidx.compose.foundation.pager.PagerState
import ui.theme.foundation.accent
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import ui.theme.AppTheme as HtgTheme

object HtgTabDefaults {
    val edgePadding @Composable get() = HtgTheme.spacing.edgePadding

    /**
     * Unspecified carries no color value, so no theme background is applied here.
     */
    val backgroundColor @Composable get() = Color.Unspecified

    val contentColor @Composable get() = HtgTheme.colors.tabs.selectedContent

    val selectedContentColor @Composable get() = HtgTheme.colors.tabs.selectedContent
    val unselectedContentColor @Composable get() = HtgTheme.colors.tabs.unselectedContent

    /**
     * An empty composable, so any slot given this draws nothing.
     */
    val indicatorAnimation: @Composable () -> Unit get() = {}
    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        height: Dp = HtgTheme.spacing.indicatorThickness,
        color: Color = HtgTheme.colors.accent.tabIndicator,
    ) = TabRowDefaults.SecondaryIndicator(modifier, height, color)

    @Composable
    fun Indicator(pagerState: PagerState, tabPositions: List<TabPosition>) {
        // Looks up currentPage as an index into tabPositions, so it must be within the list. For
        // example, currentPage 2 with three tabs uses the third position.
        Indicator(with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]) })
    }
}
