/*
 * Row modifiers are built from shared modifier interfaces, each parameterised with `RowModifier`
 * so that every chained call keeps the row type. The companion is a ready-made `RowModifier` that
 * delegates to a holder wrapping an empty Compose `Modifier`. `withComposeModifier` makes a new
 * holder around a changed `Modifier` and leaves the old one as it was.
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
 * Modifier of a row; every call returns RowModifier. The companion wraps an empty Modifier, so
 * `RowModifier` itself starts a chain.
 */
interface RowModifier :
    SizeModifier<RowModifier>,
    PaddingModifier<RowModifier>,
    BackgroundScope<RowModifier>,
    GraphicsLayerScope2<RowModifier>,
    ClickableScope<RowModifier>,
    BorderScope<RowModifier>,
    ElevationBackgroundScope<RowModifier>,
    NestedScrollModifier<RowModifier>,
    WindowInsetsModifier<RowModifier>,
    VerticalScrollModifier<RowModifier>,
    ZIndexModifier<RowModifier>,
    OnGloballyPositionedModifier<RowModifier>,
    AspectRatioScope<RowModifier>,
    LayoutScope {
    /**
     * Every `RowModifier` member called on the companion goes to this one holder, whose Compose
     * modifier is the empty `Modifier`.
     */
    companion object : RowModifier by RowModifierHolder()
}

/**
 * As a data class, two holders are equal when their wrapped Compose modifiers are equal.
 */
internal data class RowModifierHolder(
    override val composeModifier: Modifier = Modifier
) : RowModifier, ComposeModifierWrapper {
    /**
     * Returns a fresh holder instead of changing this one, so the companion's shared holder keeps
     * its empty `Modifier` for every later chain.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        RowModifierHolder(newComposeModifier)
}
