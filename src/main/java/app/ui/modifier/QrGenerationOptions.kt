/*
 * Gathers the values a modal bottom sheet is built with, most of them from
 * HtgModalBottomSheetDefaults and the rest from Material's BottomSheetDefaults and the theme. Most
 * are composable getters because their sources are read during composition. Two composables offer
 * the sheet's top element: Material's drag handle or a close icon button.
 */
package app.ui.modifier

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.teldevo.R
import ui.theme.AppTheme as HtgTheme

/**
 * Defaults of the app's modal bottom sheets: the theme's sheet colors and shape, Material's drag
 * handle and insets.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object QrGenerationOptions {
    val shape: Shape @Composable get() = HtgModalBottomSheetDefaults.sheetShape

    val containerColor: Color @Composable get() = HtgModalBottomSheetDefaults.backgroundColor

    val contentColor: Color @Composable get() = HtgModalBottomSheetDefaults.contentColor

    /**
     * A plain value rather than a composable getter, so it is read once when the object is first
     * used and does not need composition.
     */
    val tonalElevation: Dp = HtgModalBottomSheetDefaults.sheetElevation

    val scrimColor: Color @Composable get() = HtgModalBottomSheetDefaults.scrimColor

    val windowInsets: WindowInsets @Composable get() = BottomSheetDefaults.windowInsets

    /** Standard spacing around the sheet's content. */
    val spacing: Dp @Composable get() = HtgTheme.spacing.standard

    @Composable
    fun DragHandle() {
        BottomSheetDefaults.DragHandle()
    }

    /** A close button in place of the drag handle. */
    @Composable
    fun CloseButton(onClick: () -> Unit) {
        IconButton(onClick = onClick) {
            // The description comes from a string resource, so screen readers announce the button
            // in the user's language.
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.app_modal_sheet_close))
        }
    }
}
