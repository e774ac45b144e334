package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp

/* Kotlin-side values of [MarkerDefaults], whose theme-reading getters are written in their compiled form (taking the composer). */

val MarkerDefaults.horizontalPadding: Dp @Composable get() = Dp(getHorizontalPadding(currentComposer, 0))

val MarkerDefaults.verticalPadding: Dp @Composable get() = Dp(getVerticalPadding(currentComposer, 0))

val MarkerDefaults.tipHeight: Dp @Composable get() = Dp(getTipHeight(currentComposer, 0))

val MarkerDefaults.tipWidth: Dp @Composable get() = Dp(getTipWidth(currentComposer, 0))

val MarkerDefaults.cornerRadius: Dp @Composable get() = Dp(getCornerRadius(currentComposer, 0))

val MarkerDefaults.elevation: Dp @Composable get() = Dp(getElevation(currentComposer, 0))
