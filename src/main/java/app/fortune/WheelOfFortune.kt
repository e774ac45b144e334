/*
 * Draws a wheel of labelled segments under a pointer and spins it until it lands on an item that
 * the caller chooses. A drag or a tap on the centre button calls onSpinStarted and sets a saved
 * isSpinning flag. While selectedItem is still null, the wheel runs a long slow-down animation.
 * Once the caller supplies selectedItem, a second animation takes over from the current angle,
 * stops inside that item's segment and then calls onSpinComplete. WheelOfFortune creates the
 * rotation Animatable and shares it with SpinningWheel, whose canvas reads its value to place
 * arcs, labels and dividers.
 */
package app.fortune

import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import app.ui.modifier.HtgBox as UiBox
import app.ui.modifier.ModifierImpl
import ui.modifier.ModifierWrapper
import ui.modifier.then
import ui.theme.AppTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.IconModifier
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.accent
import ui.theme.foundation.dark
import ui.theme.foundation.getInverted
import ui.theme.foundation.getStrong
import ui.theme.foundation.light
import ui.theme.foundation.normal
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random

/**
 * With no items it shows only an empty box built from the modifier, so WheelOfFortune never
 * computes sweepAngle as 360f divided by zero. Otherwise every argument is passed through
 * unchanged.
 */
@Composable
fun LoadingWheelOfFortune(
    items: List<String>,
    selectedItem: String?,
    onSpinComplete: () -> Unit,
    onSpinStarted: () -> Unit,
    modifier: ModifierWrapper = ModifierImpl,
    colors: List<Color> = listOf(
        AppTheme.colors.accent.dark,
        AppTheme.colors.accent.normal,
        AppTheme.colors.accent.light,
    ),
    font: ThemeFont = AppTheme.fonts.label.getStrong().getInverted(),
    segmentAlpha: Float = 0.7f,
    padding: Dp = AppTheme.spacing.large,
    lineColor: Color = AppTheme.colors.divider.color,
    lineWidth: Dp = AppTheme.spacing.borderWidth,
) {
    if (items.isEmpty()) {
        UiBox(modifier = modifier) {}
        return
    }
    WheelOfFortune(
        items = items,
        selectedItem = selectedItem,
        onSpinComplete = onSpinComplete,
        onSpinStarted = onSpinStarted,
        modifier = modifier,
        colors = colors,
        font = font,
        segmentAlpha = segmentAlpha,
        padding = padding,
        lineColor = lineColor,
        lineWidth = lineWidth,
    )
}

/**
 * Holds the rotation state and places the pointer icon at the top centre over the wheel. Items
 * must not be empty.
 */
@Composable
fun WheelOfFortune(
    items: List<String>,
    selectedItem: String?,
    onSpinComplete: () -> Unit,
    onSpinStarted: () -> Unit,
    modifier: ModifierWrapper = ModifierImpl,
    colors: List<Color> = listOf(
        AppTheme.colors.accent.dark,
        AppTheme.colors.accent.normal,
        AppTheme.colors.accent.light,
    ),
    font: ThemeFont = AppTheme.fonts.label.getStrong().getInverted(),
    segmentAlpha: Float = 0.7f,
    padding: Dp = AppTheme.spacing.large,
    lineColor: Color = AppTheme.colors.divider.color,
    lineWidth: Dp = AppTheme.spacing.borderWidth,
) {
    // Each segment gets an equal slice, e.g. 8 items give 45°.
    val sweepAngle = 360f / items.size
    // Starting at minus half a slice centres segment 0 under the pointer: with 4 items it spans
    // -45° to 45°. The saver stores angle and velocity, but restore builds the Animatable from the
    // angle alone, so after recreation the wheel reappears at its last angle and at rest.
    val rotation = rememberSaveable(
        saver = listSaver(
            save = { listOf(it.value, it.velocity) },
            restore = { Animatable(it[0]) }
        )
    ) { Animatable(-(sweepAngle / 2)) }

    // Recomputed only when items or colors change, so recompositions during a spin reuse the same
    // list.
    val segmentColors = remember(items, colors) { assignSegmentColors(items, colors) }
    UiBox(modifier = modifier) {
        UiBox(
            modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(top = AppTheme.spacing.medium))
        ) {
            SpinningWheel(
                items = items,
                sweepAngle = sweepAngle,
                rotation = rotation,
                colors = segmentColors,
                radiusFraction = segmentAlpha,
                selectedItem = selectedItem,
                font = font,
                lineColor = lineColor,
                lineWidth = lineWidth,
                padding = padding,
                onSpinComplete = onSpinComplete,
                onSpinStarted = onSpinStarted,
            )
        }
        // Pointer above the wheel that marks the winning segment
        HtgIcon(
            FortuneIcons.getArrowIcon().getVector(),
            ComponentSize.XLarge,
            modifier = IconModifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * Draws the slices from the shared rotation value, turns drag and tap input into a spin, and runs
 * the spin animations.
 */
@Composable
private fun SpinningWheel(
    items: List<String>,
    sweepAngle: Float,
    rotation: Animatable<Float, AnimationVector1D>,
    colors: List<Color>,
    radiusFraction: Float,
    selectedItem: String?,
    font: ThemeFont,
    lineColor: Color,
    lineWidth: Dp,
    padding: Dp,
    onSpinComplete: () -> Unit,
    onSpinStarted: () -> Unit
) {
    // A square box makes the canvas's minDimension equal both its width and height.
    UiBox(
        modifier = ModifierImpl.then<ModifierImpl>(Modifier.aspectRatio(1f)),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        val typeface = context.resources.getFont(font.font.resId)
        // Saved like the rotation, so after recreation the matching effect branch below runs
        // again.
        var isSpinning by rememberSaveable { mutableStateOf(false) }

        // Starts a spin only while no item is selected and the wheel is idle
        fun startSpinning() {
            // DraggableState calls this for every drag delta, so the isSpinning check limits
            // onSpinStarted to one call per spin.
            if (selectedItem == null && !isSpinning) {
                isSpinning = true
                onSpinStarted()
            }
        }

        // rotate(270f) turns the canvas a quarter turn counter-clockwise, so the 0° direction of
        // drawArc and cos/sin, normally pointing right, points up at the pointer icon. Every angle
        // below is measured in this rotated frame.
        Canvas(
            modifier = Modifier
                .draggable(
                    state = DraggableState { startSpinning() },
                    orientation = Orientation.Vertical
                )
                .fillMaxSize()
                .rotate(270f),
        ) {
            val radius = size.minDimension / 2
            val center = Offset(size.width / 2, size.height / 2)
            // A native Paint is needed because labels are drawn through nativeCanvas; each label
            // is centred on its x position.
            val paint = Paint().apply {
                textAlign = Paint.Align.CENTER
                this.typeface = typeface
                color = font.color.toArgb()
                textSize = font.fontSize.toPx()
            }

            // The divider at segment 0's start is held back until after the last arc, so it is
            // painted over that arc like every other divider is painted over both of its
            // neighbours.
            var firstSectionLineEndOffset: Offset? = null

            items.forEachIndexed { index, item ->
                val startAngle = index * sweepAngle + rotation.value
                // colors holds one entry per item, as built by assignSegmentColors.
                val color = colors[index]

                val middleAngle = startAngle + sweepAngle / 2
                val middleAngleRadians = Math.toRadians(middleAngle.toDouble()).toFloat()
                // Adding 90° turns the label's baseline perpendicular to the radius, so the text
                // runs along the arc.
                val textRotationAngle = middleAngle + 90f

                val fixedChars = item
                // Arc length available for the label at the text radius
                val maxTextWidth = (sweepAngle * (PI / 180.0) * radius * radiusFraction).toFloat()
                // Example: 8 items, radius 300px and radiusFraction 0.7 give 45 × π/180 × 210 ≈
                // 165px for the label.
                val clippedItem =
                    if (paint.measureText(fixedChars) > maxTextWidth) {
                        truncateToWidth(fixedChars, paint, maxTextWidth)
                    } else {
                        fixedChars
                    }

                // The label point lies on the slice's middle angle at radiusFraction of the radius
                // from the centre.
                val textPosX = center.x + cos(middleAngleRadians) * radius * radiusFraction
                val textPosY = center.y + sin(middleAngleRadians) * radius * radiusFraction

                // Draw section arc
                drawArc(
                    color = color,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = true,
                    topLeft = Offset(x = center.x - radius, y = center.y - radius),
                    size = size
                )

                // Draw item text
                val canvas = drawContext.canvas.nativeCanvas
                // save and restore keep each label's rotation from carrying over to later labels,
                // arcs or lines.
                canvas.save()
                canvas.rotate(textRotationAngle, textPosX, textPosY)
                // Adding a third of the text size to y moves the baseline down so the glyphs sit
                // roughly centred on the label point.
                canvas.drawText(
                    clippedItem,
                    textPosX,
                    textPosY + paint.textSize / 3,
                    paint
                )
                canvas.restore()

                // The divider ends on the rim at this segment's start angle, which is also the
                // previous segment's end.
                val lineEndX = center.x + radius * cos(Math.toRadians(startAngle.toDouble())).toFloat()
                val lineEndY = center.y + radius * sin(Math.toRadians(startAngle.toDouble())).toFloat()
                val lineEndOffset = Offset(lineEndX, lineEndY)

                if (index == 0) {
                    firstSectionLineEndOffset = lineEndOffset
                } else {
                    drawLine(
                        color = lineColor,
                        start = center,
                        end = lineEndOffset,
                        strokeWidth = lineWidth.toPx()
                    )
                }

                // With a single item, index 0 is also the last, so the stored offset is already
                // set here.
                if (index == items.size - 1) {
                    drawLine(
                        color = lineColor,
                        start = center,
                        end = firstSectionLineEndOffset!!,
                        strokeWidth = lineWidth.toPx()
                    )
                }
            }
        }

        // When selectedItem arrives, the composition switches branches. The long spin's effect
        // leaves composition and is cancelled, and the landing effect starts from the angle
        // reached so far.
        if (isSpinning && selectedItem != null) {
            // indexOf returns the first match, so with duplicate labels the wheel lands on the
            // earliest one.
            val selectedIndex = items.indexOf(selectedItem)

            // Turn a few extra rounds and come to rest inside the selected segment
            LaunchedEffect(Unit) {
                val currentRotation = rotation.value
                // Adding 360 minus current % 360 lifts the angle to a multiple of 360. Subtracting
                // selectedIndex × sweepAngle and a random r between 5 and sweepAngle-5 then leaves
                // the selected segment starting at -r, so the pointer stops at least 5° inside it.
                // Example: 4 items, current 100, index 2, r 30 give (260 + 180 - 30) % 360 = 50
                // and a final angle of 2670, where segment 2 spans 330° to 60°. nextDouble needs
                // sweepAngle above 10°, so fewer than 36 items, or it throws.
                val targetFinalRotation = ((360f - (currentRotation % 360f) + (360f - selectedIndex * sweepAngle) - Random.nextDouble(5.0, sweepAngle - 5.0)) % 360).toFloat()
                // The 2520° adds seven full turns, and animateTo suspends until the 7-second
                // ease-out ends.
                rotation.animateTo(
                    targetValue = rotation.value + targetFinalRotation + 2520f,
                    animationSpec = tween(7000, easing = { fraction ->
                        1f - (1f - fraction).toDouble().pow(3).toFloat()  // Cubic easing function
                    })
                )
                // Call onSpinComplete AFTER the wheel has stopped
                isSpinning = false
                // isSpinning is already false here, so a drag or tap can start another spin once
                // selectedItem is null again.
                onSpinComplete()
            }
        } else if (isSpinning) {
            // Keep the wheel turning while no item has been selected yet
            LaunchedEffect(this) {
                // Aims at 60 extra turns over 60 seconds with a quartic ease-out that starts fast
                // and keeps slowing.
                rotation.animateTo(
                    targetValue = rotation.value + 360f * 60,
                    animationSpec = tween(60000, easing = { fraction ->
                        1f - (1f - fraction).toDouble().pow(4).toFloat()
                    })
                )
            }
        }

        // Round button in the middle of the wheel; starts a spin like dragging does
        UiBox(
            modifier = ModifierImpl.then<ModifierImpl>(
                Modifier
                    .size(padding)
                    .clickable(onClick = { startSpinning() })
                    .background(AppTheme.colors.accent.dark, CircleShape)
            ),
            contentAlignment = Alignment.Center,
        ) {}
    }
}

/**
 * Builds one color per item: the given colors in order first, then repeated cyclically. When there
 * are more items than colors, the last item takes the first color that differs from both the
 * previous segment and segment 0, the two slices it touches. Example with dark, normal and light
 * and 7 items: d, n, l, d, n, l, then n. If no color qualifies, first throws
 * NoSuchElementException.
 */
private fun assignSegmentColors(items: List<String>, colors: List<Color>): List<Color> {
    val selectedColors = mutableListOf<Color>()

    items.forEachIndexed { index, _ ->
        if (index < colors.size) {
            // Use all provided colors in sequential order first
            selectedColors.add(colors[index])
        } else if (index < items.size - 1) {
            // For remaining items, repeat the colors in order
            selectedColors.add(colors[index % colors.size])
        } else {
            // The last segment must differ from the segment before it and from the first one
            selectedColors.add(colors.first { it != selectedColors.last() && it != selectedColors.first() })
        }
    }

    return selectedColors
}

/**
 * Drops one character at a time until the text plus ".." fits. Every check after the first
 * measures with that suffix, and if nothing fits, only ".." is returned. The suffix is added even
 * to text that already fits, so the caller uses this only after measuring the label as too wide.
 */
private fun truncateToWidth(text: String, paint: Paint, maxWidth: Float): String {
    var truncatedText = text
    var textWidth = paint.measureText(truncatedText)

    // isNotEmpty ends the loop when even ".." alone is wider than maxWidth.
    while (textWidth > maxWidth && truncatedText.isNotEmpty()) {
        truncatedText = truncatedText.dropLast(1)
        textWidth = paint.measureText("$truncatedText..")
    }
    return "$truncatedText.."
}
