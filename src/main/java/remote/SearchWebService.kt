package remote

import com.teldevo.shared.common.model.PriceHistogram
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.FiltersResult
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsEditor
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The search server's filters: those of a search with the counts of the chosen ones, and its price histogram. */
interface SearchWebService {
    fun fetchFilters(filters: Filters): Single<FiltersResult>

    fun fetchPriceHistogram(searchParams: SearchParams): Single<PriceHistogram>
}

/** The filters' endpoints of the main API. */
interface FiltersApi {
    @GET("filters")
    fun filters(@QueryMap params: Map<String, String>): Single<FiltersResult>

    @GET("filters/histogram")
    fun histogram(@QueryMap params: Map<String, String>): Single<PriceHistogram>
}

/** [SearchWebService] over [FiltersApi]: filters go as the search params they set. */
class RemoteSearchWebService(private val api: FiltersApi) : SearchWebService {
    override fun fetchFilters(filters: Filters): Single<FiltersResult> =
        api.filters(SearchParamsEditor(filters).toSearchParams().toExportMap())

    override fun fetchPriceHistogram(searchParams: SearchParams): Single<PriceHistogram> =
        api.histogram(searchParams.toExportMap())
}
