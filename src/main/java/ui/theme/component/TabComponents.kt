/*
 * Builds a scrollable tab row tied to a pager, using Material 3 tabs with the app theme's
 * defaults. tabRow picks a click handler and hands each label to scrollableTabRowPaged, which
 * passes through scrollableTabRowIndexed down to ScrollableTabRow. The selected tab comes from
 * pagerState.currentPage, and the indicator is drawn from the same state. Each label goes through
 * tabLabelContent and tabSelectedImpl into a Material Tab.
 */
package ui.theme.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import ui.modifier.extractModifier
import ui.theme.AppTheme
import ui.theme.component.HtgText as AppText

/**
 * The default indicator reads tabPositions at selectedTabIndex, so the index must lie in 0 until
 * the tab count, or get throws IndexOutOfBoundsException; extractModifier turns the TabModifier
 * into the Modifier that ScrollableTabRow takes.
 */
@Composable
private fun scrollableTabRowIndexed(
  selectedTabIndex: Int,
  modifier: TabModifier = TabModifier,
  containerColor: Color = AppTabDefaults.getBackgroundColor(),
  contentColor: Color = AppTabDefaults.getContentColor(),
  edgePadding: Dp = AppTabDefaults.getEdgePadding(),
  indicator: @Composable (List<TabPosition>) -> Unit =
    { tabPositions: List<TabPosition> ->
      AppTabDefaults.Indicator(
        with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions.get(selectedTabIndex)) }
      )
    },
  divider: @Composable () -> Unit = AppTabDefaults.getIndicatorAnimation(),
  tabs: @Composable () -> Unit
): Unit = ScrollableTabRow(
  selectedTabIndex,
  extractModifier(modifier),
  containerColor,
  contentColor,
  edgePadding,
  indicator,
  divider,
  tabs
)

/**
 * Uses the pager's current page as the selected index but swaps in PagerIndicator, which is given
 * the whole pagerState; arguments are passed by position, so their order must match
 * scrollableTabRowIndexed.
 */
@Composable
private fun scrollableTabRowPaged(
  pagerState: PagerState,
  modifier: TabModifier = TabModifier,
  containerColor: Color = AppTabDefaults.getBackgroundColor(),
  contentColor: Color = AppTabDefaults.getContentColor(),
  edgePadding: Dp = AppTabDefaults.getEdgePadding(),
  indicator: @Composable (List<TabPosition>) -> Unit =
    { tabPositions: List<TabPosition> ->
      AppTabDefaults.PagerIndicator(pagerState, tabPositions)
    },
  divider: @Composable () -> Unit = AppTabDefaults.getIndicatorAnimation(),
  tabs: @Composable () -> Unit
): Unit = scrollableTabRowIndexed(
  pagerState.currentPage,
  modifier,
  containerColor,
  contentColor,
  edgePadding,
  indicator,
  divider,
  tabs
)

/**
 * The default content reads LocalContentColor inside the tab, so the label follows the selected or
 * unselected color that Tab supplies rather than a fixed color.
 */
@Composable
private fun tabLabelContent(
  text: String,
  selected: Boolean,
  onClick: () -> Unit,
  modifier: TabModifier = TabModifier,
  enabled: Boolean = true,
  content: @Composable () -> Unit = {
    AppText(text, style = AppTheme.typography.label, color = LocalContentColor.current)
  },
  icon: @Composable (() -> Unit)? = null,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  selectedContentColor: Color = AppTabDefaults.getSelectedContentColor(),
  unselectedContentColor: Color = AppTabDefaults.getUnselectedContentColor()
): Unit = tabSelectedImpl(
  selected,
  onClick,
  modifier,
  enabled,
  content,
  icon,
  interactionSource,
  selectedContentColor,
  unselectedContentColor
)

/**
 * Tab takes interactionSource after the two colors, so this call passes it last even though it is
 * declared before them here.
 */
@Composable
private fun tabSelectedImpl(
  selected: Boolean,
  onClick: () -> Unit,
  modifier: TabModifier = TabModifier,
  enabled: Boolean = true,
  text: @Composable (() -> Unit)? = null,
  icon: @Composable (() -> Unit)? = null,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  selectedContentColor: Color = AppTabDefaults.getSelectedContentColor(),
  unselectedContentColor: Color = AppTabDefaults.getUnselectedContentColor()
) = Tab(
  selected,
  onClick,
  extractModifier(modifier),
  enabled,
  text,
  icon,
  selectedContentColor,
  unselectedContentColor,
  interactionSource
)

/**
 * A tab counts as selected only when its index equals currentPage; with tabs A, B, C and page 1,
 * only B is marked.
 */
@Composable
fun tabRow(
  pagerState: PagerState,
  tabs: ImmutableList<String>,
  onTabClick: ((Int) -> Unit)? = null,
  modifier: TabModifier = TabModifier,
): Unit {
  // Without a click handler, tapping a tab scrolls the pager to that page.
  val onClick: (Int) -> Unit = onTabClick ?: run {
    // This scope is tied to the composition, so a scroll it launches is cancelled when tabRow
    // leaves it.
    val scope = rememberCoroutineScope()
    // animateScrollToPage suspends, so each tap starts its own coroutine instead of blocking the
    // click.
    val scrollToTab: (Int) -> Unit = { page: Int ->
      scope.launch { pagerState.animateScrollToPage(page) }
    }
    scrollToTab
  }
  // Each tab's lambda captures its own index, so a tap on the third tab calls onClick(2).
  scrollableTabRowPaged(
    pagerState, modifier,
    tabs = {
      tabs.forEachIndexed { index, item ->
        tabLabelContent(
          text = item,
          selected = index == pagerState.currentPage,
          onClick = { onClick(index) },
        )
      }
    }
  )
}
