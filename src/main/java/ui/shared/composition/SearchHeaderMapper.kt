/*
 * Maps optional search header data to three UI labels, each built by SearchHeaderLabels from the
 * data and Android resources.
 */
package ui.shared.composition

import android.content.res.Resources
import com.teldevo.shared.common.search.HeaderData

class SearchHeaderMapper(
    private val searchBarLocalizationHelper: SearchHeaderLabels
) {

    /**
     * Converts a set of strings composing a search header to their UI version
     */
    fun toSearchHeaderData(
        data: HeaderData?,
        resources: Resources
    ) = if (data == null) {
        // A null input gives empty strings for all three labels.
        CompositionSearchHeaderData.empty()
    } else {
        CompositionSearchHeaderData(
            searchBarLocalizationHelper.locationLabel(data, resources),
            searchBarLocalizationHelper.dateLabel(data, resources),
            searchBarLocalizationHelper.guestsLabel(data, resources),
        )
    }
}
