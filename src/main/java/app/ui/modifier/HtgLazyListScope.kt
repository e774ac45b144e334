/*
 * Adapts a Compose LazyListScope so that each single item, batch of items or sticky header gets a
 * LazyItemScope2 built around the library's own item scope, which callers' content lambdas then
 * use as their receiver.
 */
package app.ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

// Wraps a LazyListScope so that item content receives the app's own item scope.
class HtgLazyListScope(
    private val scope: LazyListScope
) {

    fun addItem(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable LazyItemScope2.() -> Unit
    ) = scope.item(key, contentType) {
        // A new LazyItemScope2 wraps the library scope every time this item's content composes.
        content.invoke(LazyItemScope2(this))
    }

    fun addItems(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyItemScope2.(index: Int) -> Unit
    ) = scope.items(count, key, contentType) {
        // `it` is the item index from 0 to count minus 1, passed on unchanged.
        itemContent.invoke(LazyItemScope2(this), it)
    }

    @OptIn(ExperimentalFoundationApi::class)
    fun addStickyHeader(
        key: Any?,
        contentType: Any?,
        content: @Composable LazyItemScope2.() -> Unit
    ) = scope.stickyHeader(key, contentType) {
        content.invoke(LazyItemScope2(this))
    }
}
