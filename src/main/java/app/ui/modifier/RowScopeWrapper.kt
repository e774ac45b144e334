/*
 * Lets code that holds wrapped modifier types use RowScope-only modifiers and the row's
 * AnimatedVisibility. Each extension rewrites the wrapper's inner Compose modifier through the
 * captured RowScope and returns the same wrapper type, so it only works within that row's content.
 */
package app.ui.modifier

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.modifier.SizeModifier
import ui.modifier.updateComposeModifier

class RowScopeWrapper(
    private val base: RowScope
) {

    /**
     * this@updateComposeModifier names the lambda's Modifier receiver, so with(base) applies
     * RowScope.align to that Modifier rather than to T.
     */
    fun <T : SizeModifier<T>> T.align(alignment: Alignment.Vertical): T =
        updateComposeModifier { with(base) { this@updateComposeModifier.align(alignment) } }

    /**
     * With fill true the child takes its whole weighted share; for example, weights 1 and 2 split
     * the leftover width one third and two thirds.
     */
    fun <T : SizeModifier<T>> T.weight(
        weight: Float,
        fill: Boolean = true,
    ): T = updateComposeModifier { with(base) { this@updateComposeModifier.weight(weight, fill) } }

    /** [weight] of a [ModifierChain]. */
    fun ModifierChain.weight(weight: Float, fill: Boolean = true): ModifierChain =
        updateComposeModifier { with(base) { this@updateComposeModifier.weight(weight, fill) } }

    /**
     * Defaults expand and shrink horizontally, along the row's axis.
     */
    @Composable
    fun AnimatedVisibility(
        visible: Boolean,
        modifier: Modifier = Modifier,
        enter: EnterTransition = fadeIn() + expandHorizontally(),
        exit: ExitTransition = fadeOut() + shrinkHorizontally(),
        label: String = "AnimatedVisibility",
        content: @Composable AnimatedVisibilityScope.() -> Unit
    ) {
        // Calling through base picks RowScope's overload rather than the top-level one.
        base.AnimatedVisibility(
            visible,
            modifier,
            enter,
            exit,
            label,
            content
        )
    }
}
