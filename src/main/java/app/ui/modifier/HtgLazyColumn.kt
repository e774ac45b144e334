package app.ui.modifier

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier

/**
 * The vertical counterpart of [HtgLazyRow]. It takes any of the app's modifier chains, and its
 * default content padding is none, as with LazyColumn: screens pass their insets as padding.
 */
@Composable
fun HtgLazyColumn(
    modifier: ModifierWrapper = HtgModifier.DEFAULT,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: HtgLazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier.extractModifier(),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
    ) {
        // As in HtgLazyRow, the content only declares items; composable UI goes inside addItem
        // and the other builders.
        content.invoke(HtgLazyListScope(this))
    }
}
