package com.teldevo.ui.screens.order

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierChain
import mobility.compositionMobility
import settings.ThemeScreen
import ui.theme.AppTheme as HtgTheme
import ui.theme.HtgThemeFactory

class MobilitySectionContent(private val showMobility: Boolean, private val fragment: OrderFragment) {
	@Composable
	fun render() {
		// When hidden, nothing is composed and the theme is never read.
		if (showMobility.not()) {
			return
		}
		// The light or dark palette follows the ORDER screen setting and wraps only this section.
		val isLightCompose = fragment.currentThemeInteractor.isLightCompose(ThemeScreen.ORDER)
		val colors = HtgThemeFactory.getColors(isLightCompose)
		HtgThemeFactory.HtgTheme(colors = colors) {
			HtgColumn(modifier = ModifierChain.padding(ModifierChain, HtgTheme.spacing.value)) {
				compositionMobility(details = fragment.viewModel::onMobilityBookNowClick)
			}
		}
	}
}
