package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

// Kotlin access to BadgeVariation's theme-reading getters, which are written in their compiled
// form (taking the composer).

/** The badge's background color. */
@Composable
fun BadgeVariation.containerColor(): Color = Color(getBackgroundColor(currentComposer, 0).toULong())

/** The color of the badge's text and icon. */
@Composable
fun BadgeVariation.contentColor(): Color = Color(getContentColor(currentComposer, 0).toULong())
