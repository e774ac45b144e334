package reviews

import api.DetailsApi
import com.teldevo.reviews.model.Ratings
import io.reactivex.Single

/** The reviews of offers as the app's server gives them, and their translations. */
class OfferRatings(private val detailsApi: DetailsApi) {

    fun fetchRatings(offerId: String): Single<Ratings> = detailsApi.getRatings(offerId)

    /** The reviews [reviewIds] of [offerId] translated, in [Ratings.translatedList]. */
    fun fetchTranslatedRatings(offerId: String, reviewIds: List<String>): Single<Ratings> =
        detailsApi.getTranslatedRatings(offerId, reviewIds)
}
