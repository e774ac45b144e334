package app.summary

import api.DetailsApi
import com.teldevo.reviews.model.Ratings
import filters.AttributeHolder
import io.reactivex.Single

/** What the reviews of one offer are asked for: [offerId] found with [filters], with or without the AI summary. */
data class SummaryRequest(
    val offerId: String,
    val filters: AttributeHolder,
    val includeReviewSummary: Boolean,
)

/** The services the reviews of an offer are loaded from: the app's server through [detailsApi]. */
class SummaryConfig(val detailsApi: DetailsApi)

/** The summary service's answer: [text] is null when the offer has no reviews to summarise. */
data class ReviewSummaryDto(
    val offerId: String? = null,
    val reviewCount: Int = 0,
    val average: Float? = null,
    val text: String? = null,
)

/** Builds the [SummaryFacade] of one [offerRequest] over the services of [config]. */
class SummaryBuilder(
    private val offerRequest: SummaryRequest,
    private val config: SummaryConfig,
) {
    fun build(): SummaryFacade = SummaryFacade(offerRequest, config.detailsApi)
}

/**
 * The reviews of one offer: its ratings, their translations (translation service) and their
 * summary (summary service), each loaded from the app's server when asked for.
 */
class SummaryFacade(
    val request: SummaryRequest,
    private val detailsApi: DetailsApi,
) {
    fun ratings(): Single<Ratings> = detailsApi.getRatings(request.offerId)

    /** The reviews [reviewIds] in the app's language. */
    fun translate(reviewIds: List<String>): Single<List<Ratings.Review>> =
        detailsApi.getTranslatedRatings(request.offerId, reviewIds).map { it.translatedList.orEmpty() }

    /** The summary of the reviews; an empty answer when the request asks for none. */
    fun summary(): Single<ReviewSummaryDto> =
        if (request.includeReviewSummary) detailsApi.getReviewSummary(request.offerId)
        else Single.just(ReviewSummaryDto(request.offerId))
}
