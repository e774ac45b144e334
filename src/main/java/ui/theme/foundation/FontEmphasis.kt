package ui.theme.foundation

import androidx.compose.runtime.Composable

/** [font] in the muted colour of labels ([getFaded]). */
@Composable
fun faded(font: ThemeFont): ThemeFont = font.getFaded()

/** [font] in the strongest text colour ([getPrimary]), the reverse of [faded], for values under faded labels. */
@Composable
fun inverted(font: ThemeFont): ThemeFont = font.getPrimary()
