package reviews

import app.build.AppBuildInfo
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import app.injection.EnvironmentProvider
import filters.AttributeHolder
import app.mapping.toSearchFilters
import app.summary.SummaryBuilder
import app.summary.SummaryFacade
import app.summary.SummaryRequest
import app.summary.SummaryConfig
import api.DetailsApi
import com.teldevo.shared.common.search.SearchParams

/**
 * A cache for storing SummaryFacade results to avoid redundant model creation.
 * The cache key is a combination of offerId and the hash of the attributes derived
 * from the search parameters.
 */
class OfferResultCache(
    private val environmentProvider: EnvironmentProvider,
    private val remoteConfig: RemoteConfig,
    private val appBuildInfo: AppBuildInfo,
    private val detailsApi: DetailsApi,
) {
    /** Cache map keyed by offerId and attributes hash code. */
    private val offerCache = LruCacheMap<Int, SummaryFacade>(maxSize = 5)

    /**
     * Computes a cache key based on offerId and the search attributes
     *
     * @param offerId The unique identifier of the offer
     * @param attributes Attributes derived from the search parameters
     * @return A composite hash code for use as a cache key
     */
    private fun computeCacheKey(offerId: String, attributes: AttributeHolder): Int =
        31 * offerId.hashCode() + attributes.hashCode()

    /**
     * Builds or retrieves from cache an offer model instance by offerId and searchParams.
     *
     * @param offerId The unique identifier of the offer
     * @param searchParams Search parameters containing filter criteria
     * @return A SummaryFacade instance matching the provided parameters
     */
    fun getOffer(
        offerId: String,
        searchParams: SearchParams,
    ): SummaryFacade {
        // The key is 31 * offerId.hashCode() + the filters' hashCode(), computed in Int, so large
        // values wrap around instead of failing. The same offerId with different search filters
        // therefore gets a different entry.
        val cacheKey = computeCacheKey(offerId, searchParams.toSearchFilters())
        // Only a miss builds a new SummaryFacade. A hit returns the stored instance without
        // rebuilding it.
        if (!offerCache.containsKey(cacheKey)) {
            // includeReviewSummary is always false in debug builds, whatever the ReviewsSummary
            // flag says. Both are read only on a miss, so a cached entry keeps the value it was
            // built with.
            val offerResult = SummaryBuilder(
                offerRequest = SummaryRequest(
                    offerId = offerId,
                    filters = searchParams.toSearchFilters(),
                    includeReviewSummary = !appBuildInfo.isDebug() && FeatureFlags.isEnabled(remoteConfig, AppFeature.ReviewsSummary)
                ),
                config = SummaryConfig(detailsApi)
            ).build()

            offerCache[cacheKey] = offerResult
        }

        // The entry was either found above or stored on the line before, so the non-null assertion
        // relies on that lookup and store.
        return offerCache[cacheKey]!!
    }
}
