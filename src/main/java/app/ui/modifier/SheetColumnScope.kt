package app.ui.modifier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import ui.modifier.extractModifier

/**
 * Content scope of a modal bottom sheet, a column holding the sheet's content.
 */
class SheetColumnScope(private val columnScope: ColumnScope) {

    /**
     * A lazy column that takes the remaining height of the sheet.
     */
    @Composable
    fun lazyColumn(
        modifier: ListModifier = ListModifier,
        state: LazyListState = rememberLazyListState(),
        contentPadding: PaddingValues = PaddingValues(),
        content: LazyListScope.() -> Unit,
    ) {
        LazyColumn(
            modifier = with(columnScope) { modifier.extractModifier().weight(1f, fill = false) },
            state = state,
            contentPadding = contentPadding,
            content = content,
        )
    }
}
