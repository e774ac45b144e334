package brilara

import androidx.compose.runtime.Composable
import app.icons.IconResources
import app.resources.StringResources
import shared.compose.fromResource
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.replaceText
import ui.theme.getString

class SuccessScreenStateFormatter {
    /**
     * Composable because getString and fromResource read resources from composition, so call it
     * only while composing.
     */
    @Composable
    fun format(
        viewModelState: BrilaRaViewModel.State,
    ): SuccessScreenState {
        // A null addon name, price or email replaces its tag with empty text, so the raw tag never
        // shows.
        return SuccessScreenState(
            title = getString(StringResources.app_addon_confirmation_header),
            subtitle = getString(StringResources.app_addon_confirmation_title),
            // Fills the placeholders of the confirmation message with the addon details
            body =
            AnnotatedText(
                getString(StringResources.app_addon_confirmation_message),
            ).replaceText(
                tag = "[ADDON_NAME]",
                newText = AnnotatedText(viewModelState.addonName ?: ""),
            ).replaceText(
                tag = "[ADDON_PRICE]",
                newText = AnnotatedText(viewModelState.totalPrice ?: ""),
            ).replaceText(
                tag = "[USER_EMAIL]",
                newText = AnnotatedText(viewModelState.userEmail ?: ""),
            ),
            providerIcon = fromResource(IconResources.ic_xcover_logo),
            buttonText = getString(StringResources.app_addon_confirmation_cta),
        )
    }
}
