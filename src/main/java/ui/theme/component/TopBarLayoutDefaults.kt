package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import ui.theme.AppTheme
import ui.theme.foundation.ThemeFont

/**
 * Kotlin-side defaults of the top bar layouts, as [Dp] values. They read [TopBarDefaults], whose
 * theme-reading getters are written in their compiled form (taking the composer).
 */
object TopBarLayoutDefaults {
    val ExpandedHeight: Dp get() = Dp(TopBarDefaults.INSTANCE.expandedHeight)

    val CollapsedHeight: Dp get() = Dp(TopBarDefaults.INSTANCE.collapsedHeight)

    /** No elevation, for a scroll container that has not been scrolled. */
    val NoInset: Dp get() = Dp(TopBarDefaults.INSTANCE.noInset)

    val ScrolledElevation: Dp
        @Composable get() = Dp(TopBarDefaults.INSTANCE.getScrolledElevation(currentComposer, 0))

    /** Converts the collapsed fraction to an elevation, from no inset to the scrolled elevation. */
    val Elevation: FloatConverter
        @Composable get() = HtgTopBarDefaultElevationCalculator(NoInset, ScrolledElevation)

    val NavigationIconStartPadding: Dp
        @Composable get() = AppTheme.spacing.small

    /** Start of the expanded title. */
    val TopBarStartPadding: Dp
        @Composable get() = Dp(TopBarDefaults.INSTANCE.getExpandedTitleStartMargin(currentComposer, 0))

    val TopBarEndPadding: Dp
        @Composable get() = AppTheme.spacing.small

    val TitleStyle: ThemeFont
        @Composable get() = TopBarDefaults.INSTANCE.getTitleFont(currentComposer, 0)
}
