package ui.shared.composition

import android.os.Parcelable
import com.teldevo.shared.common.model.offers.Rating
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Sealed class representing a rating stars section
 */
sealed class CompositionRatingStars : Parcelable {

    /**
     * @param starsValue stars numeric value
     * @param starsText raw stars text representation
     * @param reviewCount number of total reviews
     */
    @Parcelize
    data class Data(
        val starsValue: Float,
        val starsText: String,
        val reviewCount: Int?
    ) : CompositionRatingStars()

    @Parcelize
    object NoStars : CompositionRatingStars() {
        /**
         * Zero stars, blank text and no review count, so the row keeps its shape and reads " /5".
         */
        @IgnoredOnParcel
        val placeholder = Data(0f, STARS_PLACEHOLDER_TEXT, null)
    }

    companion object {
        /**
         * Creates immutable rating stars data from a [Rating].
         * If it's null, returns [NoStars]
         */
        fun fromRating(rating: Rating?): CompositionRatingStars {
            // A present rating always yields Data, even with missing fields: stars fall back to 0f
            // and text to an empty string. Only a null rating gives NoStars.
            return if (rating != null) {
                Data(
                    rating.stars ?: 0f,
                    rating.starValue ?: "",
                    rating.reviewCount
                )
            } else {
                NoStars
            }
        }
    }
}

private const val STARS_PLACEHOLDER_TEXT = " "
