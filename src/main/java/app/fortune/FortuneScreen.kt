/*
 * Draws the wheel-of-fortune screen from `state` and reports each user action through its
 * callbacks; it holds no state of its own. A close button in the top bar is always present while
 * the screen is open. Below it, one column shows the body for the current screen type. Every
 * screen type starts with the same title and description block and then adds its own content: the
 * wheel, the won prize with its two buttons, or a single follow-up button.
 */
package app.fortune

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierImpl
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.AppTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button

/**
 * The wheel of fortune: the wheel with the prizes until the user's prize is won, then the prize;
 * or that the user has played already, or an error. Dragging the wheel spins it.
 */
@Composable
internal fun FortuneScreen(
    state: FortuneScreenState,
    onCloseClicked: () -> Unit,
    onBrandClicked: () -> Unit,
    onSearchHomeClicked: () -> Unit,
    onViewRewardsClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onSpinClicked: () -> Unit,
    onVoucherSelected: (String) -> Unit,
) {
    // A closed state composes nothing, not even the top bar, so the screen disappears as soon as
    // the state says it is closed.
    if (!state.isOpen) return
    CompositionTopBarLayout(navigationStyle = TopBarNavigationIcon.close(onCloseClicked)) {
        HtgColumn(
            modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxSize().padding(horizontal = AppTheme.spacing.medium)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Exactly one branch is drawn per composition; a change of `state.type` swaps the
            // whole body below the texts.
            when (val type = state.type) {
                is FortuneScreenState.ScreenType.Spin -> {
                    Texts(type.title, type.description)
                    // The wheel gets the picked label, which is null until a spin result exists.
                    // When the spin completes, that label is handed to `onVoucherSelected`; when
                    // no label is picked, nothing is reported. Starting a spin calls
                    // `onSpinClicked`.
                    LoadingWheelOfFortune(
                        items = type.availableVouchers,
                        selectedItem = type.pickedVoucherLabel,
                        onSpinComplete = { type.pickedVoucherLabel?.let(onVoucherSelected) },
                        onSpinStarted = onSpinClicked,
                    )
                }

                is FortuneScreenState.ScreenType.Success -> {
                    Texts(type.title, type.description)
                    // The won voucher's label uses the title style, between the description and
                    // the buttons.
                    HtgText(text = type.voucherLabel, style = AppTheme.fonts.title, textAlign = TextAlign.Center)
                    HtgSpacer(height = AppTheme.spacing.large)
                    // The main action after a win is viewing the rewards. Searching homes follows
                    // as a lighter text-style button.
                    button(onClick = onViewRewardsClicked, text = type.viewRewardsLabel, modifier = ButtonModifier.fillMaxWidth())
                    HtgSpacer(height = AppTheme.spacing.medium)
                    button(
                        onClick = onSearchHomeClicked,
                        text = type.searchHomesLabel,
                        modifier = ButtonModifier.fillMaxWidth(),
                        variation = ButtonVariation.Text,
                    )
                }

                is FortuneScreenState.ScreenType.AlreadyDone -> {
                    Texts(type.title, type.description)
                    // Only one way forward is offered here: viewing the rewards the user already
                    // has.
                    button(onClick = onViewRewardsClicked, text = type.viewRewardsLabel, modifier = ButtonModifier.fillMaxWidth())
                }

                is FortuneScreenState.ScreenType.Error -> {
                    Texts(type.title, type.description)
                    // On an error the only way forward is searching homes.
                    button(onClick = onSearchHomeClicked, text = type.searchHomesLabel, modifier = ButtonModifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Shared heading of every screen type: a large gap, the centred title, a medium gap, the centred
 * description, then another large gap before the branch's own content.
 */
@Composable
private fun Texts(title: String, description: String) {
    HtgSpacer(height = AppTheme.spacing.large)
    HtgText(text = title, style = AppTheme.fonts.title, textAlign = TextAlign.Center)
    HtgSpacer(height = AppTheme.spacing.medium)
    HtgText(text = description, style = AppTheme.fonts.body, textAlign = TextAlign.Center)
    HtgSpacer(height = AppTheme.spacing.large)
}
