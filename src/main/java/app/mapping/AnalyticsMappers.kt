/*
 * Turns a ComparisonManager into the shared analytics and search-parameter models, passing its
 * search id through and taking the location's value when one is set.
 */
package app.mapping

import domain.ComparisonManager
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.model.AnalyticsData

fun ComparisonManager.toAnalyticsData(): AnalyticsData {
    return AnalyticsData(
        AnalyticsData.SearchAnalytics(
            searchId(),
        ),
        AnalyticsData.Settings(
            AnalyticsData.Settings.Schema(
                location()?.value,
                null,
                null,
            ),
        ),
    )
}

/**
 * Yields null unless both location() and its value are present, so a search id alone never
 * produces SearchParams.
 */
fun ComparisonManager.toSearchParams() =
    location()?.let {
        it.value?.let { location ->
            SearchParams(
                mapOf(
                    SearchParamsKey.ID.value to searchId(),
                    SearchParamsKey.LOCATION.value to location,
                ),
            )
        }
    }
