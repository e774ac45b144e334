/*
 * Renders a payment page from a PaymentScreenState. It shows a top bar with a back button, a
 * bordered banner with the offer title and price, and a divider. Below them, a field fills the
 * remaining space and is handed the state's url, user agent and the caller's UrlCommand. All text
 * arrives prebuilt in the state, so the screen does no formatting itself.
 */
package payment

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import collections.immutableListOf
import ui.theme.component.ButtonStyles
import ui.theme.component.Divider
import components.HtgTextStringDefaults
import components.HtgTopBarLayout
import components.scrollTopBarElevation
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierChain
import modifiers.WeightedModifier
import style.getFonts
import style.roundedShape
import ui.theme.AppTheme as HtgTheme
import ui.shared.composition.HtgTextField
import ui.shared.composition.UrlCommand

@Composable
fun PaymentScreen(state: PaymentScreenState, webViewCommand: UrlCommand, onBackClick: () -> Unit) {
    val scrollState = rememberScrollState()
    // The top bar's elevation is derived from scrollState, which is remembered across
    // recompositions.
    HtgTopBarLayout(
        title = state.title,
        navigationIcon = ButtonStyles.backButtonStyle(onBackClick),
        elevation = scrollState.scrollTopBarElevation()
    ) {
        // The outer column only adds padding, so the inner column's rounded outline is drawn
        // inside that padding.
        HtgColumn(with(ModifierChain) { padding(HtgTheme.spacing.padding) }) {
            HtgColumn(
                with(ModifierChain) {
                    fillMaxWidth()
                        .border(
                            HtgTheme.spacing.borderWidth,
                            HtgTheme.colors.outline.primary,
                            roundedShape(HtgTheme.radius.default)
                        )
                        .padding(HtgTheme.spacing.padding)
                }
            ) {
                HtgTextStringDefaults(
                    text = state.bannerTitle,
                    mfont = HtgTheme.fonts.body
                )
                // The price uses the headline font passed through getFonts, unlike the title's
                // plain body font.
                HtgTextStringDefaults(
                    text = state.bannerPrice,
                    mfont = getFonts(HtgTheme.fonts.headline)
                )
            }
        }
        Divider()
        // The single command is wrapped in an immutable list because the field takes a list of
        // commands.
        HtgTextField(
            modifier = with(WeightedModifier) { then(fillMaxSize()) },
            state.url,
            state.userAgent,
            commands = immutableListOf(webViewCommand)
        )
    }
}
