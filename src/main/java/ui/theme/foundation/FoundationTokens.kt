package ui.theme.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import ui.theme.AppTheme

/** Measures of the theme's components: the padding around an icon button. */
class FoundationTokens(private val spacing: HtgSpacing) {
    fun buttonPadding(): Dp = spacing.small
}

@Composable
fun foundationTokens(): FoundationTokens = FoundationTokens(AppTheme.spacing)
