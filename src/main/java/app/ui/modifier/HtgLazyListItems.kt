package app.ui.modifier

import androidx.compose.runtime.Composable

/**
 * Adds one item per element of [items]; [key] gives each element's stable key, or the position
 * keys the item when null.
 */
fun <T> HtgLazyListScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    itemContent: @Composable LazyItemScope2.(item: T) -> Unit,
) = addItems(
    count = items.size,
    key = key?.let { itemKey -> { index: Int -> itemKey(items[index]) } },
    contentType = { null },
    itemContent = { index -> itemContent(items[index]) },
)
