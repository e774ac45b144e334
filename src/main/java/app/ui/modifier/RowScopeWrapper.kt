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
import ui.modifier.updateModifier

class RowScopeWrapper(
    private val base: RowScope
) {

    /**
     * Row-only modifiers need the RowScope receiver, so the call runs inside with(base), and
     * this@updateModifier names the Compose modifier being extended.
     */
    fun SizeModifier.align(alignment: Alignment.Vertical): SizeModifier =
        updateModifier { with(base) { this@updateModifier.align(alignment) } }

    /**
     * fill defaults to true, matching RowScope.weight.
     */
    fun SizeModifier.weight(
        weight: Float,
        fill: Boolean = true,
    ): SizeModifier = updateModifier { with(base) { this@updateModifier.weight(weight, fill) } }

    /**
     * Default transitions expand and shrink horizontally, along the row's main axis. All arguments
     * pass straight to the RowScope overload.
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
