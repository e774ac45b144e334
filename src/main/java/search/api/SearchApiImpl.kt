/*
 * Turns search requests into MainApi calls. Most methods pass the location id and the exported
 * parameter map and return the API's Single unchanged. Polling moves the property and type filters
 * out of the params map into their own request fields. Fetching offers by id changes each offer's
 * contextOffer and logs offers that lack a general title. The class keeps no state beyond its two
 * constructor dependencies.
 */
package search.api

import api.MainApi
import environment.EnvironmentSettings
import app.errors.logging.logException
import app.webservices.SearchWebService
import com.teldevo.data.webservices.search.requests.PollRequest
import com.teldevo.feature.story.api.StoryConfig
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.SearchDetailsResult
import com.teldevo.shared.common.model.SearchResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import io.reactivex.Single

internal class SearchApiImpl(
    private val mainApi: MainApi,
    private val environmentSettings: EnvironmentSettings,
) : SearchWebService {

    /**
     * The exception is created and logged, not thrown, so an offer whose generalTitle is null,
     * empty or only whitespace is still returned.
     */
    private fun Offer.checkGeneralTitle() {
        if (generalTitle.isNullOrBlank()) {
            IllegalArgumentException("Offer does not have generalTitle. OfferId: $id").logException(
                AppErrorCategory.search,
            )
        }
    }

    override fun fetchSearch(searchParams: SearchParams) =
        mainApi.search(
            searchParams.locationId,
            searchParams.toExportMap(),
        )

    override fun fetchSearchCount(searchParams: SearchParams) =
        mainApi.searchCount(
            searchParams.locationId,
            searchParams.toExportMap(),
        )

    override fun pollSearch(
        searchParams: SearchParams,
        tokens: List<String>,
    ): Single<SearchResult> {
        // Properties and types are read here for the dedicated attributes and types fields. The
        // params map in the request body drops both keys.
        val reader = searchParams.read()
        val request =
            PollRequest(
                language = environmentSettings.language,
                params = searchParams.edit()
                    .removeParams(SearchParamsKey.PROPERTIES, SearchParamsKey.TYPE)
                    .toSearchParams()
                    .toExportMap(),
                rejectedTokens = tokens,
                attributes = reader.properties,
                types = reader.types,
            )

        // The second argument is exported from searchParams itself, not from the edited params
        // built above.
        return mainApi.poll(request, searchParams.toExportMap())
    }

    /**
     * The story id comes from the global StoryConfig instance, not from the search params.
     */
    override fun fetchStory(searchParams: SearchParams) =
        mainApi.story(
            StoryConfig.instance.storyId,
            searchParams.locationId,
            searchParams.toExportMap(),
        )

    /**
     * The ids are sent as one comma-separated string, e.g. ["a", "b"] becomes "a,b". The mapped
     * offers are assigned back onto the same result object.
     */
    override fun fetchOffersById(
        searchParams: SearchParams,
        offersIds: List<String>,
    ) = mainApi
        .offersByIds(
            searchParams.locationId,
            offersIds.joinToString(","),
            searchParams.toExportMap(),
        ).map { result ->
            result.offers
                .map { offer ->
                    val contextOffer = result.analytics?.settings?.schema?.contextOffer
                    // contextOffer is null if analytics, settings or schema is missing. Every
                    // offer gets the same value, which replaces its own.
                    offer.copy(contextOffer = contextOffer).also { it.checkGeneralTitle() }
                }
                .let { result.apply { offers = it } }
        }

    override fun fetchSearchAlternatives(searchParams: SearchParams): Single<SearchResult> =
        mainApi.searchAlternatives(searchParams.locationId, searchParams.toExportMap())

    override fun fetchSearchCalendar(searchParams: SearchParams): Single<SearchDetailsResult> =
        mainApi.searchCalendar(
            placeId = searchParams.locationId,
            params = searchParams.toExportMap(),
        )
}
