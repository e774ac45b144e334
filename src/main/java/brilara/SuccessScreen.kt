package brilara

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as Modifier
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.verticalScroll
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TopBarLayout as HtgTopBarLayout
import ui.theme.component.ComponentSize as IconSize
import ui.theme.component.IconSet as IconTint
import ui.theme.component.SpacerModifier as SizeModifier
import ui.theme.component.button
import ui.theme.component.canScrollVertically
import ui.theme.component.HtgIcon as providerIcon
import ui.theme.component.topBarElevation
import ui.theme.component.rememberLargeScrollBehaviour

/**
 * Draws the success screen inside a top bar layout whose close icon calls onCloseClick. A
 * scrolling column shows the subtitle, formatted body and provider icon, then the done button,
 * which calls onDoneClick. Every text and the icon come from the given state, and the screen keeps
 * no state of its own apart from the scroll position.
 */
@Composable
fun SuccessScreen(
    state: SuccessScreenState,
    onCloseClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // The same scroll state drives both the column and the top bar behaviour, so the bar's
    // elevation follows whether the content can scroll.
    val scrollBehavior = rememberLargeScrollBehaviour(scrollState.canScrollVertically())

    HtgTopBarLayout(
        elevation = scrollBehavior.topBarElevation(),
        title = state.title,
        scrollBehaviour = scrollBehavior,
        navigationIcon = TopBarNavigationIcon.close(onCloseClick),
    ) {
        // Padding sits after verticalScroll, so the medium inset scrolls with the content rather
        // than staying fixed around it.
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
                size = IconSize.Large,
                tint = IconTint.Default,
            )
            // Takes whatever free height the column gives weighted children, keeping the button
            // below all other content.
            HtgSpacer(SizeModifier.weight(1F))
            HtgSpacer(height = HtgTheme.spacing.medium)
            button(
                onClick = onDoneClick,
                text = state.buttonText,
                modifier = ButtonModifier
                    .fillMaxWidth(),
                variation = ButtonVariation.Primary,
            )
        }
    }
}
