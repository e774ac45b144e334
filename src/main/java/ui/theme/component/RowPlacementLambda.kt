/*
 * Placement step that lays out placeables in a row from right to left, starting at a shared x
 * position.
 */
package ui.theme.component

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

internal class RowPlacementLambda(
    private val startX: Ref.IntRef,
    private val placeables: List<Placeable>,
    private val constraints: Constraints,
) : Function1<Placeable.PlacementScope, Unit> {

    override operator fun invoke(scope: Placeable.PlacementScope) {
        var x = startX.element
        for (placeable in placeables) {
            with(scope) {
                // The right edge goes at x and the vertical centre at half of maxHeight. For
                // example, x 300, width 40, maxHeight 100 and height 20 place the item at (260,
                // 40).
                placeable.place(x - placeable.width, constraints.maxHeight / 2 - placeable.height / 2)
            }
            x -= placeable.width
        }
    }
}
