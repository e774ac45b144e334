package ui.theme.foundation

import androidx.compose.runtime.Composable
import ui.theme.component.LottieProperties

/**
 * Something that yields the properties to draw a Lottie animation with.
 */
interface LottieSource {
    @Composable
    fun resolve(): LottieProperties
}
