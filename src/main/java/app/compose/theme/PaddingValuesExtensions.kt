/*
 * Adds two PaddingValues edge by edge into a new one. Start and end are resolved for the current
 * layout direction before they are summed.
 */
package app.compose.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection

@Composable
operator fun PaddingValues.plus(other: PaddingValues): PaddingValues {
    val layoutDirection = LocalLayoutDirection.current
    // For example, start 8.dp plus start 4.dp gives start 12.dp, and top and bottom are summed the
    // same way.
    return PaddingValues(
        start = this.calculateStartPadding(layoutDirection) + other.calculateStartPadding(
            layoutDirection
        ),
        end = this.calculateEndPadding(layoutDirection) + other.calculateEndPadding(layoutDirection),
        bottom = this.calculateBottomPadding() + other.calculateBottomPadding(),
        top = this.calculateTopPadding() + other.calculateTopPadding()
    )
}
