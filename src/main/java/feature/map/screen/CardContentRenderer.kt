/*
 * Draws the selected map card inside an animated visibility scope. The card's elevation follows
 * the enter and exit transition, and it gets padding and a tonal background in the map card shape.
 * With no card, nothing is drawn. A tap on the card goes to onClick, while the card's own action
 * is mapped through the item into a map action.
 */
package feature.map.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.DividerOrientation
import design.Modifier

private class CardContentRenderer(
    private val card: MarkerModel.MarkerCategory.Item?,
    private val orientation: DividerOrientation,
    private val onClick: () -> Unit,
    private val onAction: (MarkerModel.MapAction) -> Unit,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Elevation is read as a State so the background can follow the transition frame by frame.
        val elevation = transition.animateElevation()
        card?.let { item ->
            val cardModifier = Modifier
                .setElevationAndTonalBackground(
                    modifier = Modifier
                        .paddingSymmetric(horizontal = horizontalPadding())
                        .paddingEdges(bottom = verticalSpacing()),
                    elevation = elevation.value,
                    shape = mapCardShape(),
                )
            // Remembering the lambda keyed on onAction and item keeps the same callback across
            // recompositions, so MapOfferCard gets a new one only when either of them changes.
            val onCardAction = remember(onAction, item) { { onAction(item.cardAction()) } }
            MapOfferCard(
                state = item,
                modifier = cardModifier,
                onClick = onClick,
                orientation = orientation,
                onAction = onCardAction,
            )
        }
    }
}
