/*
 * Defines the box modifier type as a union of the shared modifier scopes, each typed to
 * BoxModifier, plus LayoutScope. It is backed by an immutable holder of a Compose Modifier. Calls
 * on the companion go to one holder made when the companion initializes, and withComposeModifier
 * returns a fresh holder around any new Modifier.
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
 * Modifier of a box; every call returns BoxModifier. The companion wraps an empty Modifier, so
 * `BoxModifier` itself starts a chain.
 */
interface BoxModifier :
    SizeModifier<BoxModifier>,
    PaddingModifier<BoxModifier>,
    BackgroundScope<BoxModifier>,
    GraphicsLayerScope2<BoxModifier>,
    ClickableScope<BoxModifier>,
    BorderScope<BoxModifier>,
    ElevationBackgroundScope<BoxModifier>,
    NestedScrollModifier<BoxModifier>,
    WindowInsetsModifier<BoxModifier>,
    VerticalScrollModifier<BoxModifier>,
    ZIndexModifier<BoxModifier>,
    OnGloballyPositionedModifier<BoxModifier>,
    AspectRatioScope<BoxModifier>,
    LayoutScope {
    /**
     * Delegation creates the holder once, so the companion's Modifier stays empty for every chain
     * started from it.
     */
    companion object : BoxModifier by BoxModifierHolder()
}

internal data class BoxModifierHolder(
    override val composeModifier: Modifier = Modifier
) : BoxModifier, ComposeModifierWrapper {
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        BoxModifierHolder(newComposeModifier)
}
