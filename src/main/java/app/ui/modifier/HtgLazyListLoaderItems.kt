package app.ui.modifier

import androidx.compose.runtime.Composable
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer

/** [items] with the spacers of [loaderPolicy]: one before the first item, one after the last. */
fun <T> HtgLazyListScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    loaderPolicy: LoaderPolicy,
    itemContent: @Composable LazyItemScope2.(item: T) -> Unit,
) {
    if (loaderPolicy.hasLeadingSpacer()) addItems(1, null, { null }) { HtgSpacer(height = AppTheme.spacing.spacerHeight) }
    items(items, key, itemContent)
    if (loaderPolicy.hasTrailingSpacer()) addItems(1, null, { null }) { HtgSpacer(height = AppTheme.spacing.spacerHeight) }
}
