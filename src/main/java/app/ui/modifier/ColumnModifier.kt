/*
 * Gives columns their own modifier type, built from the same scopes as the box modifier but typed
 * to ColumnModifier, so a column chain cannot be passed where a BoxModifier is asked for.
 * ColumnModifierHolder carries the Compose Modifier, and withComposeModifier wraps each new
 * Modifier in a new holder.
 */
package app.ui.modifier

import androidx.compose.ui.Modifier
import ui.modifier.AspectRatioScope
import ui.modifier.BackgroundScope
import ui.modifier.BorderScope
import ui.modifier.ClickableScope
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ElevationBackgroundScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.LayoutScope
import ui.modifier.ModifierWrapper
import ui.modifier.NestedScrollModifier
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier
import ui.modifier.VerticalScrollModifier
import ui.modifier.WindowInsetsModifier
import ui.modifier.ZIndexModifier

/**
 * Modifier of a column; every call returns ColumnModifier. The companion wraps an empty Modifier, so
 * `ColumnModifier` itself starts a chain.
 */
interface ColumnModifier :
    SizeModifier<ColumnModifier>,
    PaddingModifier<ColumnModifier>,
    BackgroundScope<ColumnModifier>,
    GraphicsLayerScope2<ColumnModifier>,
    ClickableScope<ColumnModifier>,
    BorderScope<ColumnModifier>,
    ElevationBackgroundScope<ColumnModifier>,
    NestedScrollModifier<ColumnModifier>,
    WindowInsetsModifier<ColumnModifier>,
    VerticalScrollModifier<ColumnModifier>,
    ZIndexModifier<ColumnModifier>,
    OnGloballyPositionedModifier<ColumnModifier>,
    AspectRatioScope<ColumnModifier>,
    LayoutScope {
    /**
     * Delegation builds a single holder when the companion initializes, and because the holder is
     * immutable, every chain starting at ColumnModifier begins from the same empty Modifier.
     */
    companion object : ColumnModifier by ColumnModifierHolder()
}

internal data class ColumnModifierHolder(
    override val composeModifier: Modifier = Modifier
) : ColumnModifier, ComposeModifierWrapper {
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ColumnModifierHolder(newComposeModifier)
}
