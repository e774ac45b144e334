package reviews

import com.teldevo.reviews.model.Ratings

/**
 * The translations of an offer's reviews on the reviews screen: which reviews have one loaded
 * ([Ratings.translations]), and the list to show with one review switched between its
 * translation and its own text.
 */
class ReviewTranslationManager {

    fun hasTranslation(ratings: Ratings, reviewId: String): Boolean = ratings.translations?.containsKey(reviewId) == true

    /** Keeps [translated] as the loaded translations of [ratings], by review id. */
    fun setTranslatedReviews(ratings: Ratings, translated: List<Ratings.Review>) {
        val map = ratings.translations ?: HashMap<String, Ratings.Review>().also { ratings.translations = it }
        translated.forEach { review -> review.reviewId?.let { id -> map[id] = review.also { it.translated = true } } }
    }

    /**
     * The reviews shown ([shown], or the originals when none are) with the one at [position]
     * switched to its translation ([translated] true) or back to its own text.
     */
    fun buildReviewList(ratings: Ratings, shown: List<Ratings.Review>?, position: Int, translated: Boolean): List<Ratings.Review> {
        val originals = ratings.list.orEmpty()
        val list = (if (shown.isNullOrEmpty()) originals else shown).toMutableList()
        if (position !in list.indices || position !in originals.indices) return list
        val original = originals[position]
        list[position] = if (translated) ratings.translations?.get(original.reviewId) ?: original else original
        return list
    }

    /** True when every review of [reviews] is shown translated. */
    fun allReviewsTranslated(reviews: List<Ratings.Review>?): Boolean =
        !reviews.isNullOrEmpty() && reviews.all { it.isTranslated }
}
