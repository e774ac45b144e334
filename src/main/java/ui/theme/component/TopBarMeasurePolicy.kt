/*
 * Measures and places a top bar's three children, found by layout id: dismiss button, action
 * buttons and title. The dismiss button sits at the top left and the actions at the top right. The
 * progress fraction moves the title between two layouts. At 0 it is half the bar wide and its
 * bottom meets titleAreaHeight. At 1 it is vertically centred in height and fits between the
 * buttons.
 */
package ui.theme.component

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.roundToInt
import ui.theme.component.TopBarLayoutId as TopBarSlot

class TopBarMeasurePolicy(
    private val height: Float,
    private val dismissSpacing: Float,
    private val defaultSpacing: Float,
    private val progress: Float,
    private val actionSpacing: Float,
    private val titleAreaHeight: Float,
    private val layoutHeight: Float
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val measurablesList = measurables.toMutableList()

        val dismissButtonMeas = removeByLayoutId(
            measurablesList,
            TopBarSlot.DismissButton
        )
        val actionButtonsMeas = removeByLayoutId(
            measurablesList,
            TopBarSlot.ActionButtons
        )
        val titleMeas = removeByLayoutId(
            measurablesList,
            TopBarSlot.Title
        )

        // Every child must carry one of the known slot ids.
        if (measurablesList.isNotEmpty()) {
            throw IllegalStateException()
        }

        // The dismiss button's height is capped at the bar height, and the incoming width
        // constraints pass through unchanged.
        val dismissButtonPlaceable = dismissButtonMeas?.measure(
            constraints.copy(maxHeight = height.roundToInt())
        )
        // Without a dismiss button, or with a zero-width one, the gap falls back to
        // defaultSpacing.
        val dismissSpacingPlaceable =
            if ((dismissButtonPlaceable?.measuredWidth ?: 0) != 0) dismissSpacing
            else defaultSpacing

        val dismissWithSpacingWidth = dismissSpacingPlaceable.dp +
            (dismissButtonPlaceable?.measuredWidth?.toDp() ?: 0.dp)

        // For example, defaultSpacing 16 and a 48 dp dismiss button with dismissSpacing 8 give 56
        // dp; at an eased fraction of 0.5 the title starts at 36 dp, converted to pixels.
        val startTitlePadding = lerp(
            start = defaultSpacing.dp,
            stop = dismissWithSpacingWidth,
            fraction = LinearOutSlowInEasing.transform(progress)
        ).roundToPx()

        // Actions get whatever width is left after the dismiss block and actionSpacing, clamped at
        // zero, and minWidth 0 lets them shrink to their content.
        val actionsPlaceable = actionButtonsMeas?.measure(
            constraints.copy(
                minWidth = 0,
                maxWidth = (constraints.maxWidth -
                    (dismissWithSpacingWidth + actionSpacing.dp).roundToPx()).coerceAtLeast(0)
            )
        )

        // Reserves, in pixels, the actions' width plus a margin equal to the title's start
        // padding.
        val endTitlePadding =
            (actionsPlaceable?.measuredWidth ?: 0) + startTitlePadding

        // The title width moves from the centred half width to the room left between the buttons.
        val constrainedWidth = lerpFloat(
            start = (constraints.maxWidth - defaultSpacing.dp.toPx() * 2) / 2,
            stop = constraints.maxWidth - (endTitlePadding + dismissSpacing.dp.toPx() * 2),
            fraction = progress
        ).roundToInt()

        // The width limit uses linear progress rather than the eased value used for the start
        // padding, and a negative limit is clamped to zero.
        val titlePlaceable = titleMeas?.measure(
            constraints.copy(minWidth = 0, maxWidth = constrainedWidth.coerceAtLeast(0))
        )

        // With a title height of 20, titleAreaHeight 100 and height 56, y moves from 80 at
        // progress 0 to 18 at progress 1; halving the title height uses integer division, so odd
        // heights round down.
        val titleYPosition = lerpFloat(
            start = titleAreaHeight - (titlePlaceable?.measuredHeight ?: 0),
            stop = (height / 2) - ((titlePlaceable?.measuredHeight ?: 0) / 2),
            fraction = progress
        ).roundToInt()

        // The layout spans the full max width and layoutHeight, which may differ from the height
        // used to cap the dismiss button and centre the title.
        return layout(width = constraints.maxWidth, height = layoutHeight.roundToInt()) {
            dismissButtonPlaceable?.place(x = 0, y = 0)
            // Actions are right-aligned by subtracting their measured width from the max width.
            actionsPlaceable?.place(
                x = constraints.maxWidth - (actionsPlaceable.measuredWidth),
                y = 0
            )
            titlePlaceable?.place(
                x = startTitlePadding,
                y = titleYPosition
            )
        }
    }
}
