package app.search.live

import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.offers.Offer

/**
 * trackerContext may be null. isCompleted is copied from LoaderResult.
 */
public data class AlternativeSearchLoaderResult(
    val offers: List<Offer>,
    val trackerContext: AnalyticsData?,
    val isCompleted: Boolean,
)
