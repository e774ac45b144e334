package consent.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.resources.StringResources
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendIcon
import ui.theme.AppTheme
import ui.theme.stringResource
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.AppText
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.IconSize
import ui.theme.component.button
import ui.theme.icons.check
import ui.theme.image.imageIcon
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
    // Fills the whole screen so the weighted upper column has a bounded height to take from.
    AppColumn(
        modifier = ColumnModifier.fillMaxHeight().fillMaxWidth(),
    ) {
        // Weight 1f gives this column all height left after the button area, which keeps the
        // buttons pinned to the bottom.
        AppColumn(
            modifier = ColumnModifier.paddingSymmetric(horizontal = AppTheme.spacing.large)
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            AppSpacer(h = AppTheme.spacing.medium)
            AppBox(
                modifier = BoxModifier.fillMaxWidth(),
                align = Alignment.Center,
                image = ComposableSingletons.imageLambda
            )

            AppSpacer(h = AppTheme.spacing.medium)
            AppText(state.title, style = AppTheme.fonts.heading)

            AppSpacer(h = AppTheme.spacing.medium)
            AppText(state.description, style = AppTheme.fonts.body)

            AppSpacer(h = AppTheme.spacing.large)
            AppText(
                stringResource(StringResources.app_consent_landing_checks_title),
                style = AppTheme.fonts.subtitle
            )

            AppSpacer(h = AppTheme.spacing.large)
            AppText(
                getTextWithCheckIcon(stringResource(StringResources.app_consent_landing_checks_item_1)),
                style = AppTheme.fonts.body
            )

            AppSpacer(h = AppTheme.spacing.large)
            AppText(
                getTextWithCheckIcon(stringResource(StringResources.app_consent_landing_checks_item_2)),
                style = AppTheme.fonts.body
            )
        }
        // The button area sits on the surface colour and is padded past the navigation bar so the
        // buttons stay reachable.
        AppColumn(
            modifier = ColumnModifier.fillMaxWidth()
                .background(AppTheme.elevation.surface)
                .padding(AppTheme.spacing.large)
                .navigationBarsPadding()
        ) {
            button(
                onClick = onAcceptAllClick,
                text = state.mainCtaLabel,
                modifier = ButtonModifier.fillMaxWidth(),
                variation = ButtonVariation.Primary
            )
            // The second button and its spacer appear only when a label is given; a null label
            // leaves just the accept button.
            state.secondCtaLabel?.let {
                AppSpacer(h = AppTheme.spacing.large)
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
 * Builds one line as check icon, a space, then the given text; the icon takes the body style to
 * match the text beside it.
 */
@Composable
private fun getTextWithCheckIcon(text: String): AnnotatedText {
    val builder = AnnotatedText.Builder()
    builder.appendIcon(imageIcon(AppTheme.icons.check), style = AppTheme.fonts.body, size = IconSize.Default)
    builder.append(" ")
    builder.append(text)
    return builder.toAnnotatedText()
}
