package reviews

import api.MainApi
import com.teldevo.reviews.model.Ratings
import io.reactivex.Single

/** The reviews of offers as the app's server gives them, and their translations. */
class OfferRatings(private val mainApi: MainApi) {

    fun fetchRatings(offerId: String): Single<Ratings> = mainApi.getRatings(offerId)

    /** The reviews [reviewIds] of [offerId] translated, in [Ratings.translatedList]. */
    fun fetchTranslatedRatings(offerId: String, reviewIds: List<String>): Single<Ratings> =
        mainApi.getTranslatedRatings(offerId, reviewIds)
}
