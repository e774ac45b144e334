/*
 * Builds the empty-reviews card from composable lambdas held as object properties, so each lambda
 * is created once and reused. NoReviewsCard passes noReviewsTitleLambda as its Column content.
 * That lambda draws a bold title, a 16 dp gap and a vertically centered Row whose content is
 * noReviewsBodyLambda. The body lambda reads two string resources and joins them into one
 * annotated text.
 */
package reviews

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources
import ui.theme.stringResource

/** Composable lambdas for [NoReviewsCard] and its preview. */
internal object NoReviewsCardSingletons {
    /**
     * Renders the card with no arguments, since NoReviewsCard needs no state.
     */
    val noReviewsPreviewLambda: @Composable () -> Unit = { NoReviewsCard() }
    /**
     * Row content: a text glyph, a 16 dp gap, then the joined body text.
     */
    val noReviewsBodyLambda: @Composable RowScope.() -> Unit = {
        Text("\u2605\u2605", fontSize = 22.sp)
        Spacer(Modifier.width(16.dp))
        val body = stringResource(StringResources.app_details_empty_reviews_body)
        val placeholder = stringResource(StringResources.app_details_empty_reviews_body_placeholder)
        // The placeholder text is emphasized after the faded body text.
        val text = buildAnnotatedString {
            append(body)
            // The body and placeholder are separate strings, so this space keeps them from running
            // together.
            append(" ")
            // Only the placeholder gets the bold span, and the grey color set on the Text applies
            // to both parts.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(placeholder) }
        }
        Text(text = text, color = Color(0xFF6B6B6B))
    }
    /**
     * noReviewsBodyLambda is read only when this lambda runs, so its declaration order does not
     * matter.
     */
    val noReviewsTitleLambda: @Composable ColumnScope.() -> Unit = {
        Text(stringResource(StringResources.app_details_empty_reviews_title), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically, content = noReviewsBodyLambda)
    }
}
