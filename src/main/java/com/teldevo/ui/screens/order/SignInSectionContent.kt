/*
 * Composes the order screen's sign-in section only when the flag is set, themed from the
 * fragment's current light or dark setting and padded by the medium spacing.
 */
package com.teldevo.ui.screens.order

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.runtime.Composable
import order.compose.SignInComposition
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.HtgThemeFactory

class SignInSectionContent(private val showSignIn: Boolean, private val fragment: OrderFragment) {
	@Composable
	fun render() {
		// A false flag emits nothing.
		if (showSignIn.not()) {
			return
		}
		// Colors are recomputed from the theme interactor on each composition.
		val isLightCompose = fragment.currentThemeInteractor.isLight()
		val colors = HtgThemeFactory.getColors(isLightCompose)
		HtgThemeFactory.CreateHtgTheme(colors = colors) {
			HtgColumn(modifier = ColumnModifier.padding(HtgTheme.spacing.medium)) {
				// A sign-in click goes to the view model's handler.
				SignInComposition(fragment.viewModel::onSignInClick)
			}
		}
	}
}
