/*
 * Draws the payment error sheet as a SelectMenu holding one item: an error icon above the title,
 * padded and spaced with the theme's medium spacing. Visibility follows state.isOpen. The menu's
 * own dismissal and its close button both call onDismissRequest, while onDismissed is passed on as
 * onDismissFinished.
 */
package checkout.error

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.modifier.ModalSheetElement
import app.ui.modifier.SelectMenu
import icons.general.getErrorIcon
import icons.groups.GeneralIcons
import ui.theme.AppTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.IconSet

@Composable
fun PaymentErrorSheetScreen(
    state: PaymentErrorSheetScreenState,
    onDismissRequest: () -> Unit,
    onDismissed: () -> Unit,
) {
    SelectMenu(
        expanded = state.isOpen,
        onDismissRequest = onDismissRequest,
        onDismissFinished = onDismissed,
        element = ModalSheetElement.CloseButton(onDismissRequest),
    ) {
        item {
            Column(modifier = Modifier.padding(AppTheme.spacing.medium)) {
                HtgIcon(GeneralIcons.getErrorIcon, size = ComponentSize.XLarge24, tint = IconSet.Primary)

                AppSpacer(height = AppTheme.spacing.medium)
                // The title is the only text shown, and the screen state carries no error id.
                AppText(state.title, style = AppTheme.fonts.subtitle)
                AppSpacer(height = AppTheme.spacing.medium)
            }
        }
    }
}
