package checkout.error

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.ModalBottomSheet
import app.ui.modifier.ModalSheetElement
import app.ui.modifier.ModifierChain
import colors.ThemeColors
import icons.groups.GeneralIcons
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.AppText
import ui.theme.component.ComponentSize
import ui.theme.component.Icon
import ui.theme.component.IconSet

@Composable
fun PaymentErrorSheetScreen(
    state: PaymentErrorSheetScreenState,
    onDismissRequest: () -> Unit,
    onDismissed: () -> Unit,
) {
    // Visibility comes only from state.isOpen. Closing requests and completed dismissal arrive
    // through separate callbacks, so both must be wired.
    ModalBottomSheet(
        isOpen = state.isOpen,
        onDismissRequest = onDismissRequest,
        onDismissed = onDismissed,
        closeButton = ModalSheetElement.CloseButton()
    ) {
        item {
            AppColumn(modifier = ModifierChain.padding(AppTheme.spacing.medium)) {
                val color = ThemeColors.getPrimary(AppTheme.shapes)
                // The icon is tinted with the theme's primary color.
                GeneralIcons.Error(color).Icon(
                    size = ComponentSize.XLarge24,
                    style = IconSet.Error,
                )

                // Equal medium spacing above and below the title.
                AppSpacer(height = AppTheme.spacing.medium)
                AppText(state.title, style = AppTheme.typography.subTitle1)
                AppSpacer(height = AppTheme.spacing.medium)
            }
        }
    }
}
