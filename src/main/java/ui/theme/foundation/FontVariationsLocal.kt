/*
 * Supplies the theme's font variations to compositions through a static composition local.
 */
package ui.theme.foundation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.resources.FontVariations

/**
 * Without a provider, the default is built from the resource variations, so only link is set and
 * the other variations stay empty.
 */
val LocalFontVariations: ProvidableCompositionLocal<HtgFontVariations> = staticCompositionLocalOf {
    HtgFontVariations.create(FontVariations.get())
}
