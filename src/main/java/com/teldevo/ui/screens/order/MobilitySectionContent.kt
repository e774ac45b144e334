/*
 * Composes the mobility section of the order screen only when the flag is set, inside the app
 * theme built from the current light or dark setting, with medium padding.
 */
package com.teldevo.ui.screens.order

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier
import mobility.compositionMobility
import ui.theme.AppTheme as HtgTheme
import ui.theme.HtgThemeFactory

class MobilitySectionContent(private val showMobility: Boolean, private val fragment: OrderFragment) {
	@Composable
	fun render() {
		// With the flag false nothing is emitted for this section.
		if (showMobility.not()) {
			return
		}
		// Colors are picked from the fragment's theme interactor on each composition.
		val isLightCompose = fragment.currentThemeInteractor.isLight()
		val colors = HtgThemeFactory.getColors(isLightCompose)
		HtgThemeFactory.CreateHtgTheme(colors = colors) {
			HtgColumn(modifier = ColumnModifier.padding(HtgTheme.spacing.medium)) {
				// The details action opens transfers through the view model.
				compositionMobility(details = fragment.viewModel::openTransfers)
			}
		}
	}
}
