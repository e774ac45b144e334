/*
 * Shows a selection list inside a Material 3 modal bottom sheet whose visibility follows the
 * caller's `expanded` flag. SelectMenu keeps its own `shown` flag so that, when `expanded` turns
 * false, the sheet first animates out through `sheetState.hide()` and is only then removed from
 * composition, after which `onDismissFinished` runs. Hide requests coming from the sheet are
 * turned into `onDismissRequest` calls and refused. Drawing goes through drawModalBottomSheet,
 * which forwards styling to ModalBottomSheet and hosts a lazy list padded from window insets.
 */
package app.ui.modifier

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import ui.modifier.extractModifier
import app.compose.theme.plus
import kotlinx.coroutines.launch

/**
 * Forwards each argument to ModalBottomSheet, converting the modifier with extractModifier and
 * wrapping the insets in the lambda that contentWindowInsets takes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun drawModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: ModifierImpl = ModifierImpl,
    sheetState: SheetState = rememberModalBottomSheetState(),
    shape: Shape = QrGenerationOptions.shape,
    containerColor: Color = QrGenerationOptions.containerColor,
    contentColor: Color = QrGenerationOptions.contentColor,
    tonalElevation: Dp = QrGenerationOptions.tonalElevation,
    scrimColor: Color = QrGenerationOptions.scrimColor,
    dragHandle: @Composable () -> Unit = { QrGenerationOptions.DragHandle() },
    windowInsets: WindowInsets = QrGenerationOptions.windowInsets,
    content: @Composable SheetColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.extractModifier(),
        sheetState = sheetState,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        scrimColor = scrimColor,
        dragHandle = dragHandle,
        contentWindowInsets = { windowInsets },
    ) {
        // Keyed on the sheet's ColumnScope receiver, so the SheetColumnScope wrapper is rebuilt
        // only when that receiver changes.
        val columnScope = remember(this) { SheetColumnScope(this) }
        columnScope.content()
    }
}

/**
 * `finallyOnHidden` is passed as skipPartiallyExpanded, so when true the sheet has no half-open
 * stop.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onDismissFinished: () -> Unit = {},
    modifier: ModifierImpl = ModifierImpl,
    finallyOnHidden: Boolean = false,
    state: LazyListState = rememberLazyListState(),
    element: ModalSheetElement = ModalSheetElement.DragHandle,
    content: LazyListScope.() -> Unit,
) {
    // Hiding by gesture is refused; the caller decides through `expanded`.
    val sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = finallyOnHidden,
        confirmValueChange = { sheetValue ->
            if (sheetValue == SheetValue.Hidden) {
                onDismissRequest()
                // Returning false keeps the sheet where it is; it closes once the caller sets
                // `expanded` to false.
                false
            } else {
                true
            }
        },
    )
    // Starts from `expanded`, so a menu that is open on first composition appears without waiting
    // for the effect.
    var shown by remember { mutableStateOf(expanded) }
    // Marks that the sheet has been composed; while false, a false `expanded` skips the hide
    // animation because no sheet is on screen.
    var isDismisser by remember { mutableStateOf(false) }
    LaunchedEffect(expanded) {
        if (expanded) shown = true
        // Animate the sheet out before removing it from composition.
        else if (isDismisser) launch { sheetState.hide() }.invokeOnCompletion {
            // This handler also runs if the hide coroutine is cancelled, for example when
            // `expanded` flips back to true mid-animation.
            shown = false
            onDismissFinished()
        }
    }
    if (shown) {
        // Set during composition whenever the sheet is shown, and stays true afterwards.
        isDismisser = true
        // With a 24 dp status bar and a spacing of 16 dp, this gives (24 + 16) / 2 = 20 dp, used
        // as the top offset and as extra bottom list padding.
        val top: Dp = (WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + QrGenerationOptions.spacing) / 2
        val contentPadding: PaddingValues = WindowInsets.navigationBars
            .asPaddingValues()
            .plus(PaddingValues(bottom = top))
        // The `modifier` in this initializer is still the parameter; the new local shadows it only
        // after this line.
        val modifier: ModifierImpl = with(ModifierImpl) { modifier.padding(top = top) }

        // The sheet's own dismiss callback does nothing; close requests reach the caller through
        // confirmValueChange or the close button.
        drawModalBottomSheet(
            onDismissRequest = { },
            modifier = modifier,
            sheetState = sheetState,
            dragHandle = { when(element) {
                // Any element other than DragHandle or CloseButton leaves the handle slot empty.
                ModalSheetElement.DragHandle -> QrGenerationOptions.DragHandle()
                is ModalSheetElement.CloseButton -> {
                    // Uses the element's own onClick when set, otherwise a lambda, remembered per
                    // onDismissRequest, that calls it.
                    QrGenerationOptions.CloseButton(
                        onClick = element.onClick ?: remember(onDismissRequest) { { onDismissRequest() } }
                    )
                }
                else -> {}
            } },
            content = { lazyColumn(
                modifier = with(ListModifier) { ListModifier.windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)) },
                state = state,
                contentPadding = contentPadding,
                content = content
            ) },
        )
    }
}
