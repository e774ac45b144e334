/*
 * Declares the icon-button modifier type by joining the size, padding, elevation-background and
 * background scopes, each typed with this same interface.
 */
package ui.theme.component

import ui.modifier.BackgroundScope
import ui.modifier.ElevationBackgroundScope
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

sealed interface HtgIconButtonModifier :
    SizeModifier<HtgIconButtonModifier>,
    PaddingModifier<HtgIconButtonModifier>,
    ElevationBackgroundScope<HtgIconButtonModifier>,
    BackgroundScope<HtgIconButtonModifier> {
    /**
     * The companion delegates to an instance wrapping the empty Modifier, so chains can start from
     * the type name.
     */
    companion object : HtgIconButtonModifier by HtgIconButtonModifierImpl()
}
