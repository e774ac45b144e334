package autocomplete

import retrofit2.http.GET
import retrofit2.http.Query
import search.SearchLocation

/**
 * The destination suggestions for a typed [query]; with an empty query the popular destinations,
 * and with [latitude] and [longitude] those nearest to that point first.
 */
interface AutocompleteApi {
    @GET("autocomplete")
    suspend fun suggestions(
        @Query("q") query: String,
        @Query("lat") latitude: Double? = null,
        @Query("lng") longitude: Double? = null,
    ): List<SearchLocation>
}
