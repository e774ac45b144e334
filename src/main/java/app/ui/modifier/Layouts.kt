/*
 * Wraps Compose's Column, Row and Box so they take the app's ModifierWrapper chains, which
 * extractModifier turns into a Compose Modifier. Each layout gives its content an app scope in
 * place of the Compose one, remembered against the Compose scope. The wrapper keeps that Compose
 * scope so that scope-bound modifiers such as align and weight can be applied to a SizeModifier
 * chain.
 */
package app.ui.modifier

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.modifier.ModifierWrapper
import ui.modifier.SizeModifier
import ui.modifier.extractModifier
import ui.modifier.updateComposeModifier

/** Content scope of [HtgColumn]; gives modifiers the column-only align and weight. */
class HtgColumnScope(private val base: ColumnScope) {

    /**
     * with(base) lets ColumnScope's align, which exists only on that scope, reach the Compose
     * modifier inside the chain. It positions the child only when the chain ends up on a direct
     * child of that same Column.
     */
    fun <T : SizeModifier<T>> T.align(alignment: Alignment.Horizontal): T =
        updateComposeModifier { with(base) { this@updateComposeModifier.align(alignment) } }

    /** fill defaults to true, matching ColumnScope.weight. */
    fun <T : SizeModifier<T>> T.weight(weight: Float, fill: Boolean = true): T =
        updateComposeModifier { with(base) { this@updateComposeModifier.weight(weight, fill) } }

    /** Default transitions expand and shrink vertically, along the column's main axis. */
    @Composable
    fun AnimatedVisibility(
        visible: Boolean,
        modifier: Modifier = Modifier,
        enter: EnterTransition = fadeIn() + expandVertically(),
        exit: ExitTransition = fadeOut() + shrinkVertically(),
        label: String = "AnimatedVisibility",
        content: @Composable AnimatedVisibilityScope.() -> Unit
    ) {
        // Content inside HtgColumn has HtgColumnScope as its receiver, not ColumnScope, so this
        // member forwards every argument to ColumnScope's AnimatedVisibility through base.
        base.AnimatedVisibility(visible, modifier, enter, exit, label, content)
    }
}

/**
 * AppColumnScope is the same type as HtgColumnScope, and each pair of row and box names points to
 * one wrapper scope, so values pass freely between code that uses either name.
 */
typealias AppColumnScope = HtgColumnScope
typealias HtgRowScope = RowScopeWrapper
typealias AppRowScope = RowScopeWrapper
typealias HtgBoxScope = BoxScopeWrapper
typealias AppBoxScope = BoxScopeWrapper

/** A Column taking any of the app's modifier chains. */
@Composable
fun HtgColumn(
    modifier: ModifierWrapper = ColumnModifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable HtgColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier.extractModifier(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Keyed on the ColumnScope instance, so recompositions reuse one HtgColumnScope and build
        // a new wrapper only when Compose supplies a different scope.
        val scope = remember(this) { HtgColumnScope(this) }
        scope.content()
    }
}

/** A Row taking any of the app's modifier chains. */
@Composable
fun AppRow(
    modifier: ModifierWrapper = RowModifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable AppRowScope.() -> Unit,
) {
    Row(
        modifier = modifier.extractModifier(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // Same keying as in HtgColumn, here with the row's scope.
        val scope = remember(this) { RowScopeWrapper(this) }
        scope.content()
    }
}

/** A Box taking any of the app's modifier chains. */
@Composable
fun HtgBox(
    modifier: ModifierWrapper = BoxModifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScopeWrapper.() -> Unit = {},
) {
    // With propagateMinConstraints true, the Box passes its minimum size on to each child, so
    // children are stretched to at least that size.
    Box(
        modifier = modifier.extractModifier(),
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints,
    ) {
        // Same keying as the other layouts, here with the box's scope.
        val scope = remember(this) { BoxScopeWrapper(this) }
        scope.content()
    }
}
