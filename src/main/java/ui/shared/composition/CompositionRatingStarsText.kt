/*
 * Renders a row with star icons, the rating text out of 5 and, when known, the review count in
 * brackets. NoStars is drawn with its placeholder data (zero stars, blank text), and the whole row
 * can be covered by a loading placeholder.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgRow
import ui.modifier.placeholder
import ui.modifier.zIndex
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as HtgTextStringDefaults
import ui.theme.component.RatingStars
import ui.theme.component.StarSize
import ui.theme.foundation.getLink

/**
 * Composable method for a rating stars section
 * @param data stars data for constructing a rating display
 * @param isLoading flag parameter indicating whether it should display a placeholder
 * instead of related texts
 */
@Composable
fun CompositionRatingStarsText(data: CompositionRatingStars, isLoading: Boolean = false) {
    val ratingData = remember(data) {
        // NoStars maps to its placeholder, so an unrated row keeps the same layout as a rated one.
        when (data) {
            is CompositionRatingStars.Data -> data
            CompositionRatingStars.NoStars -> CompositionRatingStars.NoStars.placeholder
        }
    }
    val isNoStars = data is CompositionRatingStars.NoStars
    val modifier = remember(isNoStars) {
        // Unrated rows get z-index 0 and rated rows get 1.
        ChainableModifier.zIndex(if (isNoStars) 0f else 1f)
    }
    HtgRow(
        modifier = modifier.placeholder(isLoading),
        vertical = Alignment.CenterVertically
    ) {
        RatingStars(
            rating = ratingData.starsValue,
            starSize = StarSize.Small12
        )
        HtgSpacer(width = HtgTheme.spacing.itemGap)
        // For example, starsText "4.5" shows as "4.5/5", while the placeholder shows " /5".
        HtgTextStringDefaults(
            text = "${ratingData.starsText}/5",
            style = HtgTheme.fonts.body.strong.getLink(),
            maxLines = 1
        )
        // The count and its spacer are skipped when reviewCount is null, as it always is for
        // NoStars.
        ratingData.reviewCount?.let { reviewCount ->
            HtgSpacer(width = HtgTheme.spacing.itemGap)
            HtgTextStringDefaults(
                text = "($reviewCount)",
                style = HtgTheme.fonts.body.faded
            )
        }
    }
}
