/*
 * Holds one batch of loader offers, their analytics context and whether loading has finished.
 */
package app.search.live

import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.LoaderOffer

public data class AlternativeSearchLoaderResult(
    val offers: List<LoaderOffer>,
    val trackerContext: AnalyticsData?,
    val isCompleted: Boolean,
)
