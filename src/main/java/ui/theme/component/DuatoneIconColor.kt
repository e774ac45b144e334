/*
 * Names five semantic icon tones and maps each one to two shades, extraLight and normal, from the
 * current AppTheme palette. Both getters are @Composable, so they can only be read during
 * composition, and they return the colors of whatever theme is in scope there.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.accent
import ui.theme.foundation.error
import ui.theme.foundation.extraLight
import ui.theme.foundation.normal
import ui.theme.foundation.primary
import ui.theme.foundation.success
import ui.theme.foundation.warning

sealed class DuatoneIconColor {
    data object Primary : DuatoneIconColor()
    data object Accent : DuatoneIconColor()
    data object Warning : DuatoneIconColor()
    data object Success : DuatoneIconColor()
    data object Error : DuatoneIconColor()

    val extraLight: Color
        @Composable
        get() {
            // This when is exhaustive over the sealed subclasses, so adding a tone requires a
            // branch here and in normal, or compilation fails.
            return when (this) {
                Primary -> HtgTheme.colors.primary.extraLight
                Accent -> HtgTheme.colors.accent.extraLight
                Warning -> HtgTheme.colors.warning.extraLight
                Success -> HtgTheme.colors.success.extraLight
                Error -> HtgTheme.colors.error.extraLight
            }
        }

    val normal: Color
        @Composable
        get() {
            return when (this) {
                Primary -> HtgTheme.colors.primary.normal
                Accent -> HtgTheme.colors.accent.normal
                Warning -> HtgTheme.colors.warning.normal
                Success -> HtgTheme.colors.success.normal
                Error -> HtgTheme.colors.error.normal
            }
        }
}
