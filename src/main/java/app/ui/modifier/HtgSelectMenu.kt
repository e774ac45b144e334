package app.ui.modifier

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import ui.theme.AppTheme

/**
 * A sheet over the screen with the rows of [content]. Asking to close it (a swipe down, a tap
 * outside) calls [onDismissRequest]; once [isOpen] is false it slides away and [onDismissed] is called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HtgSelectMenu(
    isOpen: Boolean,
    onDismissRequest: () -> Unit,
    onDismissed: () -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val wasOpen = remember { mutableStateOf(false) }
    if (isOpen || sheetState.isVisible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = AppTheme.colors.background.base,
        ) {
            LazyColumn(content = content)
        }
    }
    LaunchedEffect(isOpen) {
        if (isOpen) {
            wasOpen.value = true
        } else if (wasOpen.value) {
            if (sheetState.isVisible) sheetState.hide()
            wasOpen.value = false
            onDismissed()
        }
    }
}
