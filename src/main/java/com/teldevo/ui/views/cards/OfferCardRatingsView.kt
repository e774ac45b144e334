/*
 * Displays an offer's rating as Compose-rendered stars, a score, an optional label and a review
 * count, styled by a variant read once from XML. The variant sets a single text size for all three
 * text views at construction. In provideRatings it also picks the score and count formats and
 * decides whether the label may appear. provideRatings can be called repeatedly with new data. A
 * null rating shows zero stars and a 0/5 score (0 in COMPARISON), with the label and count hidden.
 */
package com.teldevo.ui.views.cards

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.teldevo.shared.common.model.offers.Rating
import ui.theme.component.RatingStars
import ui.theme.component.StarSize
import app.ui.databinding.OfferCardRatingsBinding
import app.resources.DimenRes
import app.resources.StringResources
import app.resources.StyleableResources
import resources.ResourceStrings
import extensions.getStyledAttributes
import app.compose.theme.setThemedContent

class OfferCardRatingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding: OfferCardRatingsBinding
    private var variant: ViewVariant = ViewVariant.OTHER

    init {
        binding = OfferCardRatingsBinding.inflate(LayoutInflater.from(context), this, true)
        context.getStyledAttributes(attrs, StyleableResources.OfferCardRatingsView) {
            // A missing attribute yields OTHER; an integer outside 0..3 makes fromValue throw
            // NoSuchElementException, because first finds no match.
            variant = ViewVariant.fromValue(
                getInteger(
                    StyleableResources.OfferCardRatingsView_viewVariant,
                    ViewVariant.OTHER.value
                )
            )
        }

        val fontSize = when (variant) {
            ViewVariant.SERP -> resources.getDimension(DimenRes.text_size_body)
            ViewVariant.DETAILS -> resources.getDimension(DimenRes.text_size_subheading)
            ViewVariant.OTHER -> resources.getDimension(DimenRes.text_size_caption)
            ViewVariant.COMPARISON -> resources.getDimension(DimenRes.text_size_body)
        }

        // Pixel units are used because getDimension already converts the dimension resource to
        // pixels.
        binding.tvRating.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        binding.tvRatingCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        binding.tvRatingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
    }

    private fun hasRatingLabel(ratings: Rating?): Boolean = when (variant) {
        ViewVariant.SERP,
        ViewVariant.DETAILS,
        ViewVariant.OTHER -> !ratings?.label.isNullOrBlank()

        ViewVariant.COMPARISON -> false
    }

    fun provideRatings(ratings: Rating?) {
        // OTHER and COMPARISON show the raw count, for example (12); SERP and DETAILS pass the
        // count through a localized count string, with a null rating counted as 0.
        val reviewCount: Any? = when (variant) {
            ViewVariant.OTHER,
            ViewVariant.COMPARISON -> ratings?.reviewCount

            ViewVariant.SERP,
            ViewVariant.DETAILS -> ResourceStrings.formatCount(
                context.getString(StringResources.app_reviews_review_rating_count),
                ratings?.reviewCount ?: 0
            )
        }
        // For example, a starValue of 4 becomes 4 in COMPARISON and 4/5 in every other variant.
        val valueFormat = when (variant) {
            ViewVariant.COMPARISON -> (ratings?.starValue ?: 0).toString()
            else -> "${ratings?.starValue ?: 0}/5"
        }
        binding.rbRating.setThemedContent {
            RatingStars(
                rating = ratings?.stars ?: 0f,
                starSize = StarSize.Small12
            )
        }
        binding.tvRating.text = valueFormat
        binding.tvRatingLabel.isVisible = hasRatingLabel(ratings)
        binding.tvRatingLabel.text = ratings?.label
        // The count is hidden at zero reviews or for a null rating, even though its text is still
        // set below.
        binding.tvRatingCount.isVisible = ratings != null && ratings.reviewCount > 0
        binding.tvRatingCount.text = "($reviewCount)"
    }

    enum class ViewVariant(val value: Int) {
        SERP(0),
        DETAILS(1),
        OTHER(2),
        COMPARISON(3);

        companion object {
            fun fromValue(value: Int) = values().first { it.value == value }
        }
    }
}
