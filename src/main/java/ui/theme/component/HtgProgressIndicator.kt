/*
 * Plays the theme's dotted Lottie animation as a looping progress indicator, recolored to one
 * tint.
 */
package ui.theme.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.createColorFilterRule
import ui.theme.foundation.getDotties
import ui.theme.foundation.rememberLottieAnimation

@Composable
fun HtgProgressIndicator(
    color: Color = HtgTheme.colors.neutral.strong,
    enabled: Boolean = true
) {

    // Copies the theme's properties and replaces their dynamic properties with a single
    // color-filter rule, so the given color tints the whole animation.
    val properties = HtgTheme.animations.getDotties().htgLottieProperties
        .copy(
            dynamicProperties = LottieDynamicProperties(
                listOf(createColorFilterRule(color))
            )
        )

    // When enabled is false the animation stops advancing but is still drawn; when true it loops
    // forever. The drawn size is fixed at 42 by 16 dp, whatever the caller's layout.
    LottieAnimation(
        properties.rememberLottieAnimation { composition ->
            animateLottieCompositionAsState(
                composition = composition,
                isPlaying = enabled,
                iterations = LottieConstants.IterateForever
            )
        },
        modifier = Modifier.size(42.dp, 16.dp)
    )

}
