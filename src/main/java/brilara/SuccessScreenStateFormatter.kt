/*
 * Turns the view model state into success screen content. The title, subtitle and button text come
 * from localized resources. The body is the confirmation message with the addon name, price and
 * user email put into its placeholders. The function is composable because its string and image
 * lookups are.
 */
package brilara

import androidx.compose.runtime.Composable
import app.icons.IconResources
import app.resources.StringResources
import shared.compose.imageFromDrawable as fromResource
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.placeholder as replaceText
import designsystem.localizedString as getString

class SuccessScreenStateFormatter {
    @Composable
    fun format(
        viewModelState: BrilaRaViewModel.State,
    ): SuccessScreenState {
        // A null name, price or email becomes empty text, so its placeholder is filled with
        // nothing.
        return SuccessScreenState(
            title = getString(StringResources.app_addon_confirmation_header),
            subtitle = getString(StringResources.app_addon_confirmation_title),
            // Fills the placeholders of the confirmation message with the addon details
            body =
            AnnotatedText(
                getString(StringResources.app_addon_confirmation_message),
            ).replaceText(
                key = "[ADDON_NAME]",
                content = AnnotatedText(viewModelState.addonName ?: ""),
            ).replaceText(
                key = "[ADDON_PRICE]",
                content = AnnotatedText(viewModelState.totalPrice ?: ""),
            ).replaceText(
                key = "[USER_EMAIL]",
                content = AnnotatedText(viewModelState.userEmail ?: ""),
            ),
            providerIcon = fromResource(IconResources.ic_xcover_logo),
            buttonText = getString(StringResources.app_addon_confirmation_cta),
        )
    }
}
