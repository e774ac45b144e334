package placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import kotlin.math.max

/**
 * Animated layer drawn over a placeholder's base color while content is loading.
 */
interface PlaceholderEffect {
    val animationSpec: InfiniteRepeatableSpec<Float>

    /** The brush for animation [progress] (0 to 1) on a surface of [size]. */
    fun brush(progress: Float, size: Size): Brush

    companion object
}

/**
 * A band of [highlightColor] that sweeps across the placeholder from start to end.
 */
fun PlaceholderEffect.Companion.highlight(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(
        animation = tween(durationMillis = 1700, delayMillis = 200, easing = LinearEasing),
        repeatMode = RepeatMode.Restart,
    ),
): PlaceholderEffect = HighlightEffect(highlightColor, animationSpec)

private class HighlightEffect(
    private val highlightColor: Color,
    override val animationSpec: InfiniteRepeatableSpec<Float>,
) : PlaceholderEffect {
    override fun brush(progress: Float, size: Size): Brush {
        // The band starts left of the surface and ends right of it, so it enters and leaves fully.
        val bandWidth = max(size.width, size.height) / 2f
        val x = -bandWidth + progress * (size.width + 2 * bandWidth)
        return Brush.linearGradient(
            colors = listOf(highlightColor.copy(alpha = 0f), highlightColor, highlightColor.copy(alpha = 0f)),
            start = Offset(x - bandWidth, 0f),
            end = Offset(x + bandWidth, size.height),
        )
    }
}

/**
 * While [visible], draws [shape] filled with [color] plus the [effect] layer in place of the
 * content; otherwise draws the content unchanged.
 */
fun Modifier.drawPlaceholder(
    visible: Boolean,
    color: Color,
    shape: Shape,
    effect: PlaceholderEffect?,
): Modifier = composed {
    val progress = if (visible && effect != null) {
        rememberInfiniteTransition(label = "placeholder")
            .animateFloat(0f, 1f, effect.animationSpec, label = "placeholderProgress").value
    } else {
        0f
    }
    drawWithContent {
        if (!visible) {
            drawContent()
        } else {
            val outline = shape.createOutline(size, layoutDirection, this)
            drawOutline(outline, color)
            effect?.let { drawOutline(outline, it.brush(progress, size)) }
        }
    }
}
