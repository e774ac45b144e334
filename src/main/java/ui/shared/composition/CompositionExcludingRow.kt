package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Essentially like [androidx.compose.foundation.layout.FlowRow]
 * but takes [ExcludingRowElement] rather than the composable as children.
 * Excludes elements until all within maxWidth rather than wrapping to new line, starting with the smallest [ExcludingRowElement.excludePriority] first,
 * then larger values
 */
@Composable
fun CompositionExcludingRowLayout(content: Array<ExcludingRowElement>) {
    Layout(
        content = {
            content.forEach {
                it.content.invoke()
            }
        },
        modifier = Modifier,
        measurePolicy = MeasurePolicy { measurables, constraints ->

            var elementsToMeasure = measurables.mapIndexed { index, measurable ->
                val element = content[index]
                // Index i maps to content[i], so each element's content must emit exactly one
                // layout node.
                val priority = element.excludePriority
                priority to measurable.measure(constraints)
            }

            var width: Int

            // E.g. widths 50, 60, 40 with priorities 2, 1, 3 and maxWidth 120: 150 overflows, and
            // dropping the 60 leaves 90.
            do {
                width = elementsToMeasure.sumOf { it.second.width }

                if (width > constraints.maxWidth) {

                    // Ties drop the earliest element, and the remaining order is kept. An empty
                    // list sums to 0, which ends the loop.
                    elementsToMeasure =
                        (elementsToMeasure.minus(elementsToMeasure.minBy { it.first }))
                        // priority remains associated with it
                }

            } while (width > constraints.maxWidth)

            // With no elements left, the height is 0.
            val height: Int = elementsToMeasure.maxOfOrNull { it.second.height } ?: 0

            layout(constraints.maxWidth, height) {
                var leftPosition: Int = 0

                elementsToMeasure.forEach { (_, placable) ->
                    placable.placeRelative(
                        leftPosition,
                        (height - placable.height) / 2
                    )

                    leftPosition += placable.width
                }
            }
        },
    )
}
