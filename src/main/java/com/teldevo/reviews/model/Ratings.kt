package com.teldevo.reviews.model

import com.teldevo.shared.common.model.Image

/**
 * The reviews of an offer ([list]), the scores of the offer's other review sites ([metaRatings])
 * and the note about where its reviews come from ([expediaEpsInfoText]). A translation request
 * answers the translated reviews in [translatedList]; those already loaded are kept in [translations].
 */
class Ratings(
    var list: List<Review>? = null,
    val translatedList: List<Review>? = null,
    val metaRatings: List<MetaRating>? = null,
    val expediaEpsInfoText: String? = null,
) {
    /** The translations loaded so far, by review id. */
    @Transient
    var translations: MutableMap<String, Review>? = null

    /** One review: its text, when and by whom it was written, its score and the site it comes from ([partnerLogo]). */
    class Review(
        val reviewId: String?,
        val title: String?,
        val text: String?,
        val date: String?,
        val travellerType: String?,
        val rating: Rating?,
        val partnerLogo: Image?,
        var translated: Boolean = false,
    ) {
        val isTranslated: Boolean get() = translated
    }

    /** A score, e.g. 4.5 ([value]) with its word ([label]). */
    class Rating(val value: Float, val label: String?)

    /** The offer's score on another review site. */
    class MetaRating(val label: String, val value: Float, val url: String?)
}
