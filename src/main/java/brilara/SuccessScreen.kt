package brilara

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.Modifier
import app.ui.modifier.Modifier.Companion.fillMaxHeight
import app.ui.modifier.Modifier.Companion.fillMaxWidth
import app.ui.modifier.Modifier.Companion.padding
import app.ui.modifier.Modifier.Companion.verticalScroll
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonModifier.Companion.fillMaxWidth
import ui.theme.component.ButtonStyles
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTopBarLayout
import ui.theme.component.IconSize
import ui.theme.component.IconTint
import ui.theme.component.SizeModifier
import ui.theme.component.button
import ui.theme.component.canScrollVertically
import ui.theme.component.nestedScrollModifier
import ui.theme.component.providerIcon
import ui.theme.component.rememberLargeScrollBehaviour

/**
 * Stateless screen: all text and the icon come from state, and both user actions go straight to
 * the callbacks.
 */
@Composable
fun SuccessScreen(
    state: SuccessScreenState,
    onCloseClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    // The column scroll and the top bar behaviour must share this one instance, or the bar cannot
    // track the content.
    val scrollState = rememberScrollState()
    val scrollBehavior = rememberLargeScrollBehaviour(canScrollVertically(scrollState))

    // The nested scroll modifier lets scrolling the column collapse and expand the large top bar.
    HtgTopBarLayout(
        modifier = scrollBehavior.nestedScrollModifier(),
        headerText = state.title,
        scrollBehavior = scrollBehavior,
        navigationButtonStyle = ButtonStyles.dismiss(onCloseClick),
    ) {
        HtgColumn(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(HtgTheme.spacing.medium)
                .fillMaxHeight(),
        ) {
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgText(text = state.subtitle, style = HtgTheme.fonts.subtitle)
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgText(text = state.body, style = HtgTheme.fonts.body)
            HtgSpacer(height = HtgTheme.spacing.medium)
            providerIcon(
                icon = state.providerIcon,
                size = IconSize.ComponentSize.Large,
                tint = IconTint.Default,
            )
            // The weighted spacer takes any leftover column height, pushing the done button
            // towards the bottom.
            HtgSpacer(SizeModifier.weight(1F))
            HtgSpacer(height = HtgTheme.spacing.medium)
            button(
                onClick = onDoneClick,
                content = state.buttonText,
                modifier = ButtonModifier
                    .fillMaxWidth(),
                variation = ButtonVariation.Primary,
            )
        }
    }
}
