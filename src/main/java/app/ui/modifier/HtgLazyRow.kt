/*
 * Provides a horizontal lazy list that takes the app's own modifier and builder scope and passes
 * everything else to Compose's LazyRow. Callers declare items through HtgLazyListScope, which
 * wraps LazyRow's LazyListScope, so item content receives the app's item scope.
 */
package app.ui.modifier

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import ui.modifier.extractModifier
import ui.theme.AppTheme as HtgTheme

/**
 * Content padding defaults to the theme's standard spacing on all sides, and the default
 * arrangement follows reverseLayout: items pack from the end when the layout is reversed.
 */
@Composable
fun HtgLazyRow(
    modifier: HtgModifier = HtgModifier.DEFAULT,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(HtgTheme.spacing.standard),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal =
        if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: HtgLazyListScope.() -> Unit
) {
    LazyRow(
        modifier = modifier.extractModifier(),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // A new wrapper is created each time LazyRow runs its content builder.
        content.invoke(HtgLazyListScope(this))
    }
}
