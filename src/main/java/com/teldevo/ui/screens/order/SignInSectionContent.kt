package com.teldevo.ui.screens.order

import androidx.compose.runtime.Composable
import components.SignInComposition
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierChain
import settings.ThemeScreen
import ui.theme.AppTheme as HtgTheme
import ui.theme.HtgThemeFactory

class SignInSectionContent(private val showSignIn: Boolean, private val fragment: OrderFragment) {
	@Composable
	fun render() {
		// When hidden, nothing is composed and the theme is never read.
		if (showSignIn.not()) {
			return
		}
		// The palette follows the ORDER screen setting, the same as the mobility section.
		val isLightCompose = fragment.currentThemeInteractor.isLightCompose(ThemeScreen.ORDER)
		val colors = HtgThemeFactory.getColors(isLightCompose)
		HtgThemeFactory.HtgTheme(colors = colors) {
			HtgColumn(modifier = ModifierChain.padding(ModifierChain, HtgTheme.spacing.value)) {
				SignInComposition(fragment.viewModel::onSignInClick)
			}
		}
	}
}
