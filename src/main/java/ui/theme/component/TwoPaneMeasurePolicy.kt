package ui.theme.component

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Lays out two panes in a row: the first at the start, the second at the end, keeping at
 * least 16 dp between them. Both panes get the height of the taller one at its allotted width.
 *
 * Let L and R be the panes' maximum intrinsic widths and W = maxWidth − 16 dp.
 *
 * 1. **L + R ≤ W** → natural widths.
 * 2. **L > W / 2 and R > W / 2** → each pane gets W / 2.
 * 3. **Only L > W / 2** → left pane gets W − R, right pane stays at R.
 * 4. **Otherwise** → left pane stays at L, right pane gets W − L.
 */
internal object TwoPaneMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Needs at least two children or indexing throws. Any children after the second are
        // neither measured nor placed.
        val leftMeasurable = measurables[0]
        val rightMeasurable = measurables[1]

        val leftIntrinsicMax = leftMeasurable.maxIntrinsicWidth(constraints.maxHeight)
        val rightIntrinsicMax = rightMeasurable.maxIntrinsicWidth(constraints.maxHeight)

        val spacingPx = 16.dp.roundToPx()
        // total width available for the two panes (excluding the fixed spacing)
        val availableWidth = constraints.maxWidth - spacingPx

        /**
         * Splits [totalWidth] between two panes that would like [pane1MaxWidth] and
         * [pane2MaxWidth], following the rules described on [TwoPaneMeasurePolicy].
         *
         * @return the widths allocated to the first and the second pane.
         */
        fun splitWidths(totalWidth: Int, pane1MaxWidth: Int, pane2MaxWidth: Int): Pair<Int, Int> {
            return when {
                // natural widths fit
                (pane1MaxWidth + pane2MaxWidth) <= totalWidth -> pane1MaxWidth to pane2MaxWidth
                // both panes are too wide; give each half
                pane1MaxWidth > totalWidth / 2 && pane2MaxWidth > totalWidth / 2 -> (totalWidth / 2) to (totalWidth / 2)
                // left needs flexing; shrink left, keep right at its max
                pane1MaxWidth > totalWidth / 2 -> (totalWidth - pane2MaxWidth) to pane2MaxWidth
                // right needs flexing; keep left at its max, shrink right
                else -> pane1MaxWidth to (totalWidth - pane1MaxWidth)
            }
        }

        val (allocatedLeftWidth, allocatedRightWidth) =
            splitWidths(availableWidth, leftIntrinsicMax, rightIntrinsicMax)

        // Pane heights are capped at this row height, not forced to it, because the constraints
        // leave the minimum height at 0.
        val rowHeight = maxOf(
            leftMeasurable.maxIntrinsicHeight(allocatedLeftWidth),
            rightMeasurable.maxIntrinsicHeight(allocatedRightWidth)
        )

        val leftConstraints: Constraints = Constraints(
            maxWidth = allocatedLeftWidth,
            maxHeight = rowHeight
        )
        val rightConstraints: Constraints = Constraints(
            maxWidth = allocatedRightWidth,
            maxHeight = rowHeight
        )

        val leftPlaceable: Placeable = leftMeasurable.measure(leftConstraints)
        val rightPlaceable: Placeable = rightMeasurable.measure(rightConstraints)

        // The gap between panes is never below spacingPx, since every case allots at most
        // availableWidth in total. E.g. maxWidth 416 and spacing 16 give W = 400. With L = 300 and
        // R = 150 the left pane gets 250 and the right 150, placed at x 266.
        return layout(
            width = constraints.maxWidth,
            height = rowHeight
        ) {
            leftPlaceable.place(0, 0)
            // The right slot is aligned to the end using its allotted width, not its measured
            // width. place is not mirrored in right-to-left layouts.
            rightPlaceable.place(constraints.maxWidth - allocatedRightWidth, 0)
        }
    }
}
