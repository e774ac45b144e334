/*
 * Lays out the consent landing page as two stacked columns. The upper column holds the image,
 * title, description and two check-marked items and takes all height the lower one leaves. The
 * lower column holds the action buttons above the navigation bar. Title, description and button
 * labels come from the state, while the checks title and items are read from string resources, and
 * the second button appears only when the state supplies its label.
 */
package consent.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.resources.StringResources
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendIcon
import ui.theme.AppTheme
import ui.theme.stringResource
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import ui.modifier.background
import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.paddingSymmetric
import ui.modifier.then
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.button
import ui.theme.icons.check
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier

@Composable
fun ConsentLandingScreen(
    state: ConsentLandingScreenState,
    onShowConsentPreferencesClick: () -> Unit,
    onAcceptAllClick: () -> Unit
) {
    AppColumn(
        modifier = ColumnModifier.fillMaxHeight().fillMaxWidth(),
    ) {
        // weight(1f) gives this column all height left after the button column is measured, which
        // keeps the buttons pinned to the bottom.
        AppColumn(
            modifier = ColumnModifier.paddingSymmetric(horizontal = AppTheme.spacing.large)
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            AppSpacer(height = AppTheme.spacing.medium)
            AppBox(
                modifier = BoxModifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
                content = ComposableSingletons.imageLambda
            )

            AppSpacer(height = AppTheme.spacing.medium)
            AppText(state.title, style = AppTheme.fonts.heading)

            AppSpacer(height = AppTheme.spacing.medium)
            AppText(state.description, style = AppTheme.fonts.body)

            AppSpacer(height = AppTheme.spacing.large)
            AppText(
                stringResource(StringResources.app_consent_landing_checks_title),
                style = AppTheme.fonts.subtitle
            )

            AppSpacer(height = AppTheme.spacing.large)
            AppText(
                getTextWithCheckIcon(stringResource(StringResources.app_consent_landing_checks_item_1)),
                style = AppTheme.fonts.body
            )

            AppSpacer(height = AppTheme.spacing.large)
            AppText(
                getTextWithCheckIcon(stringResource(StringResources.app_consent_landing_checks_item_2)),
                style = AppTheme.fonts.body
            )
        }
        // navigationBarsPadding comes after background and padding, so the background spans the
        // inset while the buttons sit clear of the system bar.
        AppColumn(
            modifier = ColumnModifier.fillMaxWidth()
                .background(AppTheme.colors.surface.primary)
                .padding(AppTheme.spacing.large)
                .then(Modifier.navigationBarsPadding())
        ) {
            button(
                onClick = onAcceptAllClick,
                text = state.mainCtaLabel,
                modifier = ButtonModifier.fillMaxWidth(),
                variation = ButtonVariation.Primary
            )
            // A null label drops both the spacer and the outline button, leaving only the main
            // button.
            state.secondCtaLabel?.let {
                AppSpacer(height = AppTheme.spacing.large)
                button(
                    onClick = onShowConsentPreferencesClick,
                    text = it,
                    modifier = ButtonModifier.fillMaxWidth(),
                    variation = ButtonVariation.PrimaryOutline
                )
            }
        }
    }
}

/**
 * Composable because it reads AppTheme; builds the check icon in the body font, then a space, then
 * the given string, so "Relevant ads" becomes icon followed by " Relevant ads".
 */
@Composable
private fun getTextWithCheckIcon(text: String): AnnotatedText {
    val builder = AnnotatedText.Builder()
    builder.appendIcon(AppTheme.icons.check, AppTheme.fonts.body)
    // The space keeps the icon from touching the first letter.
    builder.append(" ")
    builder.append(text)
    return builder.toAnnotatedText()
}
