package ui.theme.foundation

import androidx.compose.runtime.Composable
import ui.theme.AppTheme

/** Dark schemes show elevation by a lighter tone rather than by shadow alone. */
val ColorScheme.supportsTonalElevation: Boolean
    get() = isDark()

/** [base] in the secondary text color, for subtitles under a title. */
@Composable
fun subtitleStyle(base: ThemeFont): ThemeFont = base.withColor(AppTheme.colors.text.secondary)
