package ui.theme.component

import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier of banners. The companion wraps an empty Modifier, so `BannerModifier` itself starts a
 * chain.
 */
interface BannerModifier : SizeModifier<BannerModifier>, PaddingModifier<BannerModifier> {
    companion object : BannerModifier by BannerModifierImpl() {
        /** The empty modifier, as a default parameter value. */
        val Default: BannerModifier get() = this
    }
}
