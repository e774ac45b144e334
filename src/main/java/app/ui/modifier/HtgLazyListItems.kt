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

/**
 * Adds one item per element of [items], with the key and content type read from each element;
 * without [contentKey] the position keys the item.
 */
fun <T> HtgLazyListScope.addItems(
    items: List<T>,
    contentKey: ((item: T) -> Any)? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: @Composable LazyItemScope2.(item: T) -> Unit,
) = addItems(
    count = items.size,
    key = contentKey?.let { itemKey -> { index: Int -> itemKey(items[index]) } },
    contentType = { index -> contentType(items[index]) },
    itemContent = { index -> itemContent(items[index]) },
)
