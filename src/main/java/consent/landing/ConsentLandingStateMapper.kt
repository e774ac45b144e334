/*
 * Turns the view model's State into the screen's text state during composition, choosing every
 * string by whether the user is from the EU. map calls one private helper per field, and each
 * helper reads localized resources, so map must run inside a composable. The description helper
 * also embeds a clickable privacy-policy link that calls the caller's callback.
 */
package consent.landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.buildLink
import theme.shared.annotatedstring.placeholder
import ui.theme.stringResource
import app.resources.StringResources

class ConsentLandingStateMapper {

    @Composable
    fun map(
        state: ConsentLandingViewModel.State,
        onPrivacyPolicyClick: () -> Unit
    ): ConsentLandingScreenState = ConsentLandingScreenState(
        title = getTitleText(state.isFromEu),
        description = getDescriptionText(state.isFromEu, onPrivacyPolicyClick),
        mainCtaLabel = getMainCtaLabel(state.isFromEu),
        secondCtaLabel = getSecondCtaLabel(state.isFromEu),
        isFromEu = state.isFromEu
    )

    @Composable
    private fun getTitleText(isFromEu: Boolean): String = if (isFromEu) {
        stringResource(StringResources.app_consent_landing_title)
    } else {
        stringResource(StringResources.app_consent_landing_non_eu_title)
    }

    @Composable
    private fun getDescriptionText(
        isFromEu: Boolean,
        onPrivacyPolicyClick: () -> Unit
    ): AnnotatedText {
        // EU and non-EU users get different description texts, and both go through the same
        // placeholder substitution below, so each text needs the [PRIVACY_POLICY] token.
        val rawDescription = if (isFromEu) {
            stringResource(StringResources.app_consent_landing_description)
        } else {
            stringResource(StringResources.app_consent_landing_non_eu_description)
        }
        val privacyPolicyLabel =
            stringResource(StringResources.app_consent_landing_description_privacy_policy_placeholder)
        val description = AnnotatedText(rawDescription)
        // Keep the same click lambda across recompositions while the callback is unchanged
        val onPrivacyPolicyLinkClick = remember(onPrivacyPolicyClick) { { onPrivacyPolicyClick() } }
        val annotatedPrivacyPolicy = buildLink(
            privacyPolicyLabel,
            onPrivacyPolicyLinkClick
        )
        // Swaps the literal [PRIVACY_POLICY] token in the description for the link, whose visible
        // text comes from a separate localized label.
        return description.placeholder("[PRIVACY_POLICY]", annotatedPrivacyPolicy)
    }

    @Composable
    private fun getMainCtaLabel(isFromEu: Boolean): String = if (isFromEu) {
        stringResource(StringResources.app_consent_cta_accept_all)
    } else {
        stringResource(StringResources.app_consent_cta_continue)
    }

    @Composable
    private fun getSecondCtaLabel(isFromEu: Boolean): String? = if (isFromEu) {
        stringResource(StringResources.app_consent_cta_review_and_reject)
    } else {
        null
    }
}
