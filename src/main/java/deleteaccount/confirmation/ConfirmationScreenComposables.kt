/*
 * Keeps the pieces of the confirmation screen as stored composable lambdas: a title-styled
 * subtitle, a body that joins four localized strings into one text, and a preview of the whole
 * screen. The item lambdas take a LazyItemScope2 receiver, which is what lets
 * ConfirmationScreenContent pass them directly to addItem.
 */
package deleteaccount.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.StringResources
import app.ui.modifier.LazyItemScope2
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.HtgResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.theme.component.ModifierBuilder
import ui.modifier.paddingSymmetric

object ConfirmationScreenComposables {
    val subtitleLambda: @Composable LazyItemScope2.() -> Unit = {
        HtgText(
            text = HtgResources.stringResource(StringResources.app_settings_delete_account_are_you_sure_header),
            modifier = ModifierBuilder.instance.paddingSymmetric(
                horizontal = HtgTheme.spacing.medium,
                vertical = HtgTheme.spacing.large
            ),
            style = HtgTheme.fonts.title
        )
    }

    val bodyTextLambda: @Composable LazyItemScope2.() -> Unit = {
        val weWeSadText = HtgResources.stringResource(StringResources.app_settings_delete_account_we_are_sad_tip)
        val ifYouAreSureText = HtgResources.stringResource(StringResources.app_settings_delete_account_if_you_are_sure_tip)
        val bullet1Text = HtgResources.stringResource(StringResources.app_settings_delete_account_bullet_1_tip)
        val bullet2Text = HtgResources.stringResource(StringResources.app_settings_delete_account_bullet_2_tip)

        val bodyText = remember(weWeSadText, ifYouAreSureText, bullet1Text, bullet2Text) {
            // remember is keyed on all four strings, so the text is rebuilt only when one of them
            // changes; otherwise the built value is reused on each recomposition.
            AnnotatedText.Builder().apply {
                append(weWeSadText)
                // The blank line separates the opening tip from the rest, and the single newline
                // that follows puts the first bullet on a line of its own.
                append("\n\n")
                append(ifYouAreSureText)
                append("\n")
                // Each bullet starts its own line, so the two tips render as separate bullet
                // items.
                append("\u2022 $bullet1Text\n")
                // The last bullet has no trailing newline, so the text ends right after it.
                append("\u2022 $bullet2Text")
            }.toAnnotatedText()
        }

        HtgText(
            text = bodyText,
            modifier = ModifierBuilder.instance.paddingSymmetric(
                horizontal = HtgTheme.spacing.medium
            ),
            style = HtgTheme.fonts.body
        )
    }

    /**
     * Renders the full screen with no-op callbacks, so tapping back or delete in the preview does
     * nothing.
     */
    val previewLambda: @Composable () -> Unit = {
        ConfirmationScreenContent({}, {})
    }
}
