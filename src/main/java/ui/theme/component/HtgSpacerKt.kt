package ui.theme.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier

/**
 * HtgSpacer
 *
 * @param modifier modifier added after the size
 * @param width [Dp] width, left out when [Dp.Unspecified]
 * @param height [Dp] height, left out when [Dp.Unspecified]
 */
@Composable
public fun HtgSpacer(
    modifier: ModifierWrapper = SpacerModifier,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
) {
    Spacer(
        modifier =
        Modifier
            .run {
                // Dp.Unspecified adds no width modifier at all, leaving the width to the layout
                // rather than forcing a size.
                if (width != Dp.Unspecified) {
                    width(width)
                } else {
                    this
                }
            }.run {
                // Same rule for height, so either dimension can be set alone.
                if (height != Dp.Unspecified) {
                    height(height)
                } else {
                    // Returning the receiver keeps the chain going unchanged.
                    this
                }
            }.then(modifier.extractModifier()),
    )
}

/** A spacer of [padding] each way. */
@Composable
fun HtgSpacer(padding: Dp) = HtgSpacer(width = padding, height = padding)
