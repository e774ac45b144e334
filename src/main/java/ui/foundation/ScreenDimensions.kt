package ui.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import ui.theme.AppTheme

/** The screen's layout measures: the padding at its sides. */
class ScreenDimensions(val horizontalPadding: Dp)

@Composable
fun screenDimensions(): ScreenDimensions = ScreenDimensions(AppTheme.spacing.large)
