package ui.theme.foundation

import androidx.compose.runtime.Composable
import ui.foundation.ScreenDimensions
import ui.foundation.screenDimensions

/** The screen's layout measures, under the name the thank-you page's other layout gives them. */
@Composable
fun layoutDimensions(): ScreenDimensions = screenDimensions()

/** [ThemeFont.strong] called as a function. */
@Composable
fun ThemeFont.strong(): ThemeFont = strong
