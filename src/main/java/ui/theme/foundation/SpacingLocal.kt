/*
 * Provides the spacing scale by composition local, falling back to HtgSpacing's built-in values.
 */
package ui.theme.foundation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalSpacing: ProvidableCompositionLocal<HtgSpacing> = staticCompositionLocalOf { HtgSpacing() }
