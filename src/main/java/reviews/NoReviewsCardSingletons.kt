package reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import app.ui.modifier.HtgRowScope
import tordarix.TordaRix
import tordarix.duotone.Duotone
import tordarix.duotone.Stars
import theme.shared.annotatedstring.replace
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.CardComposables
import ui.theme.component.DuatoneIconColor
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconSize
import ui.theme.foundation.fadedTextStyle
import ui.theme.stringResource

/** Composable lambdas for [NoReviewsCard] and its preview. */
internal object NoReviewsCardSingletons {
    /**
     * Held as vals so every use passes the same lambda instance.
     */
    val noReviewsPreviewLambda: @Composable () -> Unit = { NoReviewsCard() }
    /**
     * Icon, then a medium gap, then the body text, laid out left to right in the row.
     */
    val noReviewsBodyLambda: @Composable HtgRowScope.() -> Unit = {
        CardComposables.card(
            TordaRix.Duotone.Stars,
            IconSize.medium,
            DuatoneIconColor.Primary,
        )
        HtgSpacer(horizontal = HtgTheme.spacing.medium)
        val body = AnnotatedString(stringResource(R.string.app_details_empty_reviews_body))
        // The styled placeholder text takes the place of the "[PLACEHOLDER]" marker in the body text.
        val placeholder = buildAnnotatedString {
            // Only the placeholder gets the emphasized span; the rest of the body keeps the faded
            // style.
            withStyle(HtgTheme.fonts.body.emphasized.toSpanStyle()) {
                append(stringResource(R.string.app_details_empty_reviews_body_placeholder))
            }
        }
        HtgText(
            text = body.replace("[PLACEHOLDER]", placeholder),
            style = fadedTextStyle(HtgTheme.typography.body),
        )
    }
    /**
     * Title on top, a medium gap, then the icon-and-text row centred vertically.
     */
    val noReviewsTitleLambda: @Composable HtgColumnScope.() -> Unit = {
        HtgText(stringResource(R.string.app_details_empty_reviews_title), style = HtgTheme.typography.title)
        HtgSpacer(vertical = HtgTheme.spacing.medium)
        HtgRow(verticalAlignment = Alignment.CenterVertically, content = noReviewsBodyLambda)
    }
}
