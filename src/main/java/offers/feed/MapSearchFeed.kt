package offers.feed

import com.teldevo.shared.common.model.filters.GeoBounds
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The map's "search this area": the offers of a search within a map area, from the search server. */
class MapSearchFeed(private val api: Api) {

    /** The search server's map search. */
    interface Api {
        @GET("search/map")
        suspend fun search(@QueryMap params: Map<String, String>): Offers
    }

    class Offers(val offers: List<Offer>?)

    /** The offers of [params]' search (its destination aside) inside [bounds]. */
    suspend fun searchArea(params: SearchParams?, bounds: GeoBounds): List<Offer> {
        val query = params?.toMap().orEmpty() + mapOf(
            "swLat" to bounds.southWest.latitude.toString(),
            "swLng" to bounds.southWest.longitude.toString(),
            "neLat" to bounds.northEast.latitude.toString(),
            "neLng" to bounds.northEast.longitude.toString(),
        )
        return api.search(query).offers.orEmpty()
    }
}
