package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

// Kotlin access to BannerVariation's theme-reading getters, which are written in their compiled
// form (taking the composer).

/** Background of the banner; neutral surface for Default, the tinted background otherwise. */
val BannerVariation.backgroundColor: Color
    @Composable get() = Color(getBackgroundColor(currentComposer, 0).toULong())

/** Border of the banner; only Default has one. */
val BannerVariation.borderColor: Color?
    @Composable get() = getBorderColor(currentComposer, 0)
