package ui.theme.foundation

import androidx.compose.ui.graphics.Color

// Readable names for the families of a ColorScheme and the tones of a ColorSet.

val ColorScheme.primary: ColorSet get() = getPrimary()
val ColorScheme.accent: ColorSet get() = getAccent()
val ColorScheme.success: ColorSet get() = getSuccess()
val ColorScheme.warning: ColorSet get() = getWarning()
val ColorScheme.error: ColorSet get() = getError()
val ColorScheme.gray: GrayColorPalette get() = getGray()

val ColorSet.dark: Color get() = getPrimary()
val ColorSet.normal: Color get() = getAccent()
val ColorSet.light: Color get() = getSuccess()
val ColorSet.extraLight: Color get() = getWarning()
val ColorSet.superLight: Color get() = getError()

/** The gray family's darkest tone, below [dark]. */
val GrayColorPalette.extraDark: Color get() = base

val GrayColorPalette.white: Color get() = Color.White
