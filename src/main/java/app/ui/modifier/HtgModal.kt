/*
 * Shows content in a Material bottom sheet while an ExpandedState is expanded, and adds list items
 * to a LazyListScope with a shared separator between them.
 */
package app.ui.modifier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import ui.theme.state.ExpandedState

enum class HtgModalType {
    BOTTOM_SHEET,
}

/** [content] in a sheet while [state] is expanded. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HtgModal(state: ExpandedState, onDismissRequest: () -> Unit, type: HtgModalType, content: @Composable () -> Unit) {
    // Nothing is composed while collapsed. The sheet's own dismiss gestures only call
    // onDismissRequest, so the sheet stays up until state.expanded turns false.
    if (state.expanded && type == HtgModalType.BOTTOM_SHEET) {
        ModalBottomSheet(onDismissRequest = onDismissRequest) { content() }
    }
}

/** The [items] with their index, [separator] between each two. */
fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    key: ((Int, T) -> Any)? = null,
    separator: @Composable LazyItemScope.() -> Unit = {},
    itemContent: @Composable LazyItemScope.(Int, T) -> Unit,
) {
    // A separator item comes before every item but the first, so three items add two separators.
    // Separators get no key, and only the content items use key.
    items.forEachIndexed { index, item ->
        if (index > 0) item { separator() }
        item(key = key?.invoke(index, item)) { itemContent(index, item) }
    }
}
